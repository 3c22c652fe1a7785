/*
 * Handles confirm and cancel on the star-name input dialog for one category row, described by the
 * view, category index, star name and preference key given at construction. Confirming with text
 * shows it and derives a class name from it. It stores the star and class names in one of three
 * rotating preference slots, saves the key, and calls saveStarName with the slot number.
 * Confirming with empty text clears the view and fills the slot with the bare star name. Both
 * cases commit and close the dialog; cancelling only closes it.
 */
package app.register.listener;

import android.widget.TextView;

import app.dialog.EditDialog;

import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

public class StarNameSaveListener implements EditDialog.Listener{
    private final SetStarNameAct activity;
    private final TextView nameView;
    private final int categoryIndex;
    private final String starName;
    private final String prefKey;

    public StarNameSaveListener(SetStarNameAct activity, TextView nameView, int categoryIndex, String starName, String prefKey) {
        this.activity = activity;
        this.nameView = nameView;
        this.categoryIndex = categoryIndex;
        this.starName = starName;
        this.prefKey = prefKey;
    }

    @Override
    public void onPositive() {
        int nextPosition = 0;
            // The typed text goes through the dialog's hint field and is read back from there.
            SetStarNameAct.getInputDialog(activity).hint = SetStarNameAct.getInputDialog(activity).editText.getText().toString();
            String value = SetStarNameAct.getInputDialog(activity).hint;
            String cname = "";
            final int position = SetStarNameAct.getPrefs(activity).getInt("last_save_position", 0);
            if (!app.util.AppUtilKt.isNullOrEmpty(value)) {
                nameView.setText(value);
                // Category 0 accepts the text as the name itself, and category 1 merges it with
                // the star name. Any other index leaves cname empty, and that empty class name is
                // what gets stored.
                if (categoryIndex == 0) {
                    SetStarNameAct.acceptStarName(activity, value);
                    cname = value;
                } else if (categoryIndex == 1) {
                    cname = SetStarNameAct.mergeNameFor(activity, starName, value);
                }
                // Slots cycle as in the custom-name listener. Positions 0 and 1 advance the
                // cursor, and 2 leaves nextPosition at 0 so it wraps. Any other stored value
                // writes no slot but still resets the cursor to 0.
                if (position == 0) {
                    SetStarNameAct.getPrefsEditor(activity).putString("firstStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("firstSmallClassName", cname);
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity, cname, "1");
                } else if (position == 1) {
                    SetStarNameAct.getPrefsEditor(activity).putString("secondStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("secondSmallClassName", cname);
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity,cname, "2");
                } else if (position == 2) {
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdSmallClassName", cname);
                    SetStarNameAct.saveStarName(activity,cname, "3");
                }
                // The raw typed text, not cname, is kept under this row's preference key.
                SetStarNameAct.getPrefsEditor(activity).putString(prefKey, value);
                SetStarNameAct.getPrefsEditor(activity).putInt("last_save_position", nextPosition);
                SetStarNameAct.getPrefsEditor(activity).commit();
                SetStarNameAct.getInputDialog(activity).editText.setText("");
            } else {
                nameView.setText("");
                if (position == 0) {
                    SetStarNameAct.getPrefsEditor(activity).putString("firstStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("firstSmallClassName", starName);
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity,starName, "1");
                } else if (position == 1) {
                    SetStarNameAct.getPrefsEditor(activity).putString("secondStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("secondSmallClassName", starName);
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity,starName, "2");
                } else if (position == 2) {
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdStarName", starName);
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdSmallClassName", starName);
                    SetStarNameAct.saveStarName(activity,starName, "3");
                }
                SetStarNameAct.getPrefsEditor(activity).putInt("last_save_position", nextPosition);
                SetStarNameAct.getPrefsEditor(activity).commit();
            }
            SetStarNameAct.getInputDialog(activity).dismiss();
    }

    @Override
    public void onNegative() {
        SetStarNameAct.getInputDialog(activity).dismiss();
    }


}
