package app.image.loader;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import app.dialog.EditDialog;

/**
 * Positive button hands all of Permissions.PERMISSIONS to ActivityCompat.requestPermissions with request code 0x141
 * (321), then closes the dialog; negative does nothing here.
 */
public final class PermissionDialogListener implements EditDialog.Listener {

    public final Activity activity;

    public final EditDialog dialog;

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        ActivityCompat.requestPermissions(activity, Permissions.PERMISSIONS, 321);
        dialog.dismiss();
    }

    public PermissionDialogListener(Activity activity, EditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
