package device.info;

import java.lang.reflect.Method;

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
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
