/*
 * get(key, def) is passed straight to AppUtilKt.getSystemProperty. get(key) calls it with an empty
 * default and turns an empty or null answer into null, so callers test only for null.
 */
package device.info;

import app.util.AppUtilKt;

/**
 * Reads system properties through the hidden android.os.SystemProperties. An absent or empty
 * property is null (one-argument form) or the given default.
 */
public final class SystemProps {

    public static String get(String key) {
        String value = get(key, "");
        return value == null || value.isEmpty() ? null : value;
    }

    public static String get(String key, String def) {
        return AppUtilKt.getSystemProperty(key, def);
    }
}
