/*
 * Debug and error lines go out only while enabled is true, which is false by default. Tags add a
 * fixed prefix to the name; for example, "Foo" becomes "mxbz-Foo".
 */
package app.logging;

import android.util.Log;

/**
 * Log switch and tag prefix of the app's utility functions.
 */
public class LogUtil {

    public static boolean enabled = false;

    public static String tag(String name) {
        return "mxbz-" + name;
    }

    public static void log(String name, String msg) {
        if (enabled) {
            Log.d(tag(name), msg);
        }
    }

    public static void logException(String name, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag(name), msg, t);
        }
    }
}
