/*
 * Reads the server's version reply on the main thread. It first stores the ad settings in the
 * activity's preferences, then compares the server's version_code with the installed versionName
 * and opens the update dialog when the server's is newer. A missing key, an unknown package or a
 * non-numeric version part is caught and printed, and the remaining steps are skipped.
 */
package app.main;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.image.loader.Constants;

import com.brivaza.mingxingbizhi.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionHandler extends Handler {
    public final MainActivity activity;

    public VersionHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == Constants.STATE_SUCCESS) {
            try {
                JSONObject jsonObject = (JSONObject) msg.obj;
                Log.e("mainact", "------>jsonObject:" + jsonObject);
                // All four keys are read before anything is saved, so a missing key leaves the
                // preferences unchanged and skips the version check.
                String serverVersion = jsonObject.getString("version_code");
                String url = jsonObject.getString("version_url");
                String adSetNum = jsonObject.getString("ad_num"); //广告设置
                String adID = jsonObject.getString("ad_id"); //广告id
                Log.e("mainact", "------>adSetNum:" + adSetNum + "adID:" + adID);
                MainActivity.getPrefsEditor(activity).putString("ad_num", adSetNum);
                MainActivity.getPrefsEditor(activity).putString("ad_id", adID);
                // The ad values are saved before the version comparison, so they are kept even
                // when no update is offered.
                MainActivity.getPrefsEditor(activity).commit();
                String localVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                // For example, server "2.1" against local "2.0.5": 2 equals 2, then 1 beats 0, so
                // the result is positive and the dialog opens.
                if (serverVersion != null && compareVersions(serverVersion, localVersion) > 0) {
                    MainActivity.triggerUpdateDialog(activity, url);
                }
            } catch (PackageManager.NameNotFoundException | JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    // Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9" and "1.0.0" equals "1.0".
    private static int compareVersions(String a, String b) {
        // Only the sign of the result is used. A part that is not a plain number, such as
        // "0-beta", throws NumberFormatException, and handleMessage catches it.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
