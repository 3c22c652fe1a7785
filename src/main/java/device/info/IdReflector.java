/*
 * Loads com.android.id.impl.IdProviderImpl by name once, in the static initializer, creates an
 * instance and caches Method handles for getUDID, getOAID and getVAID. Any failure is logged, and
 * every field not yet assigned stays null. invokeIdMethod then calls a cached handle on that
 * instance, returning null when the provider or method is missing, when the call throws, or when
 * it yields null.
 */
package device.info;

import android.content.Context;

import ads.sdk.core.internal.impl.util.AdLog;

import java.lang.reflect.Method;

/***
 * 反射获取 IdProviderImpl 的方法，先反射一遍待用
 * */
public class IdReflector {

    public static final String TAG = "c";
    public static Class<?> idProviderClass;
    public static Object idProvider;
    public static Method getUdidMethod;
    public static Method getOaidMethod;
    public static Method getVaidMethod;

    static {
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = idProviderClass.newInstance();
            getUdidMethod = idProviderClass.getMethod("getUDID", Context.class);
            getOaidMethod = idProviderClass.getMethod("getOAID", Context.class);
            getVaidMethod = idProviderClass.getMethod("getVAID", Context.class);
            // Only checks that getAAID exists, keeping no handle; if it is missing, the catch runs
            // after the three handles above were already set.
            idProviderClass.getMethod("getAAID", Context.class);
        } catch (Exception cnf) {
            //class not found exception or other exception
            AdLog.error(TAG, "reflect exception!", cnf);
        }
    }

    public static String invokeIdMethod(Context context, Method method) {
        if (idProvider == null || method == null) {
            return null;
        }

        try {
            Object result = method.invoke(idProvider, context);
            if(null != result) {
                // A non-null result that is not a String throws ClassCastException here, which the
                // catch logs before null is returned.
                return (String) result;
            }
        } catch (Exception cnf) {
            //class not found exception or other exception
            AdLog.error(TAG, "invoke excepion!", cnf);
        }
        return null;
    }
}
