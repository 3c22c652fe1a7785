/*
 * Handles the update prompt's buttons. Confirm starts fetching from the stored url and closes the
 * dialog. Cancel closes the dialog and finishes the activity, so declining the update ends the
 * activity.
 */
package app.main;

import app.dialog.EditDialog;

import com.brivaza.mingxingbizhi.main.MainActivity;

public class UpdateListener implements EditDialog.Listener {
    public final MainActivity activity;
    public final String url;
    public final EditDialog dialog;

    public UpdateListener(MainActivity mainActivity, String url, EditDialog dialog) {
        this.activity = mainActivity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        MainActivity.fetchData(activity, url);
        this.dialog.dismiss();
    }

    @Override
    public void onNegative() {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
