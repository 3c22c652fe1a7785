/*
 * Acts on a download result. On success it opens the system installer for the APK saved under
 * external storage; on failure it shows a toast. From Android N on, the file is shared through the
 * app's FileProvider with a read grant, because file URIs cannot be passed to other apps there.
 * From O on, the app also needs permission to install packages; without it, the install settings
 * open and the installer is not started.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import app.image.loader.Constants;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.main.MainActivity;

import java.io.File;

public class InstallHandler extends Handler {
    public final MainActivity activity;

    public InstallHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Constants.STATE_SUCCESS) {

            // This File serves only the pre-N branch; the N branch builds the same path again.
            File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mxbz_download/mxbz.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus ".fileprovider", and it must match the
                // provider declared for this app.
                uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mxbz_download/mxbz.apk"));
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Nothing here retries after the settings screen is shown, so the installer
                    // only opens on a later success message.
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        MainActivity.openInstallSettingsOf(activity);
                        return;
                    }
                }

            } else {
                intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
            }

            activity.startActivity(intent);

        } else if (msg.what == Constants.STATE_FAILURE) {
            // The download failed or was refused, so no installer opens.
            AppUtilKt.showShortToast("下载失败，请稍后再试！");
        }
    }
}
