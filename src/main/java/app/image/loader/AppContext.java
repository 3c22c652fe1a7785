/*
 * Holds the process-wide application Context in a static field and builds a few helpers on it: the
 * stored account name, the package version code and the screen width in pixels. init must run
 * first, since getApplicationContext, and so getScreenWidth, throws a NullPointerException while
 * the field is null. getVersionCode reads the field directly. The account comes from the private
 * "user" preferences file.
 */
package app.image.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppContext {

    public static Context appContext;

    public static String PROVIDER_AUTHORITY = "com.brivaza.mingxingbizhi.fileprovider";

    static {
        Boolean.valueOf(false);
    }

    public static String getAccount(Context mContext) {
        // Returns an empty string when no account has been stored.
        return getUserPreferences(mContext).getString("account", "");
    }

    public static Context getApplicationContext() {
        if (appContext == null) {
            throw new NullPointerException("Use this lib,you need init first!");
        }
        return appContext;
    }

    public static int getVersionCode() {
        PackageManager manager = appContext.getApplicationContext().getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            // If the package is not found, the stack trace is printed and 0 is returned.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static SharedPreferences getUserPreferences(Context mContext) {
        return mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static int getScreenWidth() {
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static void init(Context context) {
        // Stores the application context instead of the context passed in, so an Activity passed
        // here is not the object kept.
        appContext = context.getApplicationContext();
    }

}
