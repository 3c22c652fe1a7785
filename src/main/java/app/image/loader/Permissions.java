/*
 * On Android 6.0 and later, checks whether external storage write permission is granted. If it is
 * not, a usage-terms dialog is shown, and its positive button, through PermissionDialogListener,
 * asks for every permission in PERMISSIONS at once. Below that version, or when the permission is
 * already granted, nothing is shown.
 */
package app.image.loader;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.dialog.EditDialog;

public class Permissions {

    public static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.INTERNET",
            "android.permission.FOREGROUND_SERVICE",
            "android.permission.SET_WALLPAPER",
            "android.permission.REQUEST_INSTALL_PACKAGES"
    };

    public static void requestStoragePermission(Activity activity) {
        Boolean switchs = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only PERMISSIONS[0] decides whether the dialog appears; the rest are requested with
            // it but not checked.
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                EditDialog dialog = new EditDialog(activity);
                dialog.titleText = "app使用协议";
                dialog.showContent("本app图片都收集自网络\n请勿将图片用到商业用途\n谢谢！");
                dialog.listener = new PermissionDialogListener(activity, dialog);
                dialog.show();
            } else {
                switchs = true;
            }
        }
    }
}
