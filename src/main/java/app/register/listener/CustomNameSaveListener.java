/*
 * Handles the custom-name dialog's buttons on the star-name screen. Confirming reads the dialog
 * text and shows it, then records it as a custom entry in one of three rotating preference slots.
 * It passes the text to saveStarName with the slot number, commits and closes the dialog. An empty
 * entry only shows a prompt and leaves the dialog open. Cancelling just closes the dialog.
 */
package app.register.listener;

import app.dialog.EditDialog;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

public class CustomNameSaveListener implements EditDialog.Listener{

    private final SetStarNameAct activity;

    public CustomNameSaveListener(SetStarNameAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
            int nextPosition = 0;
            // The typed text is stored into the dialog's hint field and then read back from there
            // as the value.
            SetStarNameAct.getInputDialog(activity).hint = SetStarNameAct.getInputDialog(activity).editText.getText().toString();
            String value = SetStarNameAct.getInputDialog(activity).hint;
            // The slot to fill is kept in preferences under last_save_position, and defaults to 0
            // on first use.
            final int position = SetStarNameAct.getPrefs(activity).getInt("last_save_position", 0);
            if (!AppUtilKt.isNullOrEmpty(value)) {
                SetStarNameAct.getCustomClassTv(activity).setText(value);
                if (position == 0) {
                    SetStarNameAct.getPrefsEditor(activity).putString("firstStarName", "自定义");
                    SetStarNameAct.getPrefsEditor(activity).putString("firstSmallClassName", value);
                    // The slot cursor goes 0 to 1, 1 to 2, and 2 back to 0, because nextPosition
                    // stays 0 for slot three. Any other stored value writes no slot and resets the
                    // cursor to 0.
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity, value, "1");
                } else if (position == 1) {
                    SetStarNameAct.getPrefsEditor(activity).putString("secondStarName", "自定义");
                    SetStarNameAct.getPrefsEditor(activity).putString("secondSmallClassName", value);
                    nextPosition = position + 1;
                    SetStarNameAct.saveStarName(activity, value, "2");
                } else if (position == 2) {
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdStarName", "自定义");
                    SetStarNameAct.getPrefsEditor(activity).putString("thirdSmallClassName", value);
                    SetStarNameAct.saveStarName(activity, value, "3");
                }
                // These writes happen for any stored position, so customClassStr and the cursor
                // update even when no slot was written.
                SetStarNameAct.getPrefsEditor(activity).putString("customClassStr", value);
                SetStarNameAct.getPrefsEditor(activity).putInt("last_save_position", nextPosition);
                SetStarNameAct.getPrefsEditor(activity).commit();
                // Clearing the field before dismissing means the typed text is not left in the
                // edit field.
                SetStarNameAct.getInputDialog(activity).editText.setText("");
                SetStarNameAct.getInputDialog(activity).dismiss();
                return;
            }
            AppUtilKt.showShortToast("请输入名字");
    }

    @Override
    public void onNegative() {
            SetStarNameAct.getInputDialog(activity).dismiss();
    }
}
