/*
 * Static helpers that read package, build, locale, screen and network details from Android APIs
 * and system properties, and fire install and launch intents. The MAC address and IMEI are cached
 * in volatile fields and persisted in a lazily created PrefsStore named "_m_rec". The MAC address
 * is stored hashed. The IMEI is stored raw and hashed each time it is returned. Most failures are
 * logged or swallowed and turned into null, an empty string, -1 or false rather than thrown.
 */
package device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import ads.sdk.core.internal.impl.util.AdLog;
import com.ads.sdk.core.common.util.HashUtils;
import com.ads.sdk.core.common.util.PrefsStore;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public final class DeviceInfo {
    public static final String TAG = "a";

    /**
     * Holds the already-hashed MAC address, whereas imei holds the raw value and is hashed only on
     * return.
     */
    public static volatile String hashedMac;
    public static volatile String imei;
    public static volatile PrefsStore prefs;
    /**
     * Zero means not yet measured; getMinScreenSize fills it on first call.
     */
    public static volatile int minScreenSize;
    public static volatile int maxScreenSize;
    public static String cachedId = "";

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the store exists,
     * and the second null check inside the lock stops two threads from each creating one.
     */
    public static PrefsStore getPrefs() {
        if (prefs == null) {
            synchronized (DeviceInfo.class) {
                if (prefs == null) {
                    prefs = new PrefsStore("_m_rec");
                }
            }
        }
        return prefs;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context, context.getPackageName(), 0);
        return pi == null ? null : pi.versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        return pi != null && pi.applicationInfo != null;
    }

    /**
     * Returns -1 when the package is not found, -2 when it is installed but disabled, and
     * otherwise its versionCode.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        if (pi == null) {
            return -1;
        }

        if (!pi.applicationInfo.enabled) {
            return -2;
        }

        return pi.versionCode;
    }

    public static String getIncrementalVersion() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? "UNKNOWN" : Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale() {
        // If no default locale is available, an empty string is returned instead.
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    /**
     * Uses real metrics, which include system bars, and keeps the smaller side, so the result does
     * not depend on orientation: 1080 by 2400 gives 1080 in either rotation.
     */
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
            minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
        }
        return minScreenSize;
    }

    /**
     * Falls back in order: the ro.miui.region property, then via reflection the country of the
     * first entry in the default LocaleList on API levels above 23, then the default Locale's
     * country. Any reflection failure is logged and whatever region holds at that point, possibly
     * an empty string, is returned.
     */
    public static String getRegion() {
        String region =  SystemProps.get("ro.miui.region", "");
        try {
            if(TextUtils.isEmpty(region)) {
                if (Build.VERSION.SDK_INT > 23) {
                    @SuppressLint("PrivateApi") Class localeList = Class.forName("android.os.LocaleList");
                    Method method = localeList.getMethod("getDefault");
                    Object defaultLocaleList = method.invoke(null);
                    method = defaultLocaleList.getClass().getMethod("size");
                    Object localeListSize = method.invoke(defaultLocaleList);
                    // The first locale is read only when size comes back as a positive Integer, so
                    // an empty list skips straight to the Locale fallback.
                    if ((localeListSize instanceof Integer) && ((Integer) localeListSize).intValue() > 0) {
                        method = defaultLocaleList.getClass().getMethod("get", Integer.TYPE);
                        Object firstLocale = method.invoke(defaultLocaleList, 0);
                        method = firstLocale.getClass().getMethod("getCountry");
                        Object country = method.invoke(firstLocale);
                        if (country instanceof String) {
                            region = (String) country;
                        }
                    }
                }

                if (TextUtils.isEmpty(region)) {
                    region = Locale.getDefault().getCountry();
                }
            }

        } catch (Exception e) {
            AdLog.error(TAG, "getRegion e : ", e);
        }

        return region;
    }

    public static String getSystemLanguage() {
        // The persist.sys.language property wins; the default locale's language is used only when
        // it is empty.
        String systemLanguage = SystemProps.get("persist.sys.language", "");
        if(TextUtils.isEmpty(systemLanguage)) {
            systemLanguage = Locale.getDefault().getLanguage();
        }
        return systemLanguage;
    }

    public static float getDeviceDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            AdLog.error(TAG, "getDeviceDensity exception", e);
        }
        // -1.0f marks a density that could not be read, since a real density is positive.
        return -1.0f;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Every exception, including an unknown package, is swallowed and reported as null, which the
     * callers above treat as not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Prefers the application context and falls back to the given one, so a null input returns
     * null.
     */
    public static Context getAppContext(Context context) {
        if(null != context && null != context.getApplicationContext()) {
            return context.getApplicationContext();
        } else {
            return context;
        }
    }

    /**
     * From API 24 on, the APK is exposed through a content URI from the FileProvider authority
     * packageName + ".fileprovider" with read permission granted, and the method returns without
     * launching if that URI cannot be built. Earlier versions pass a plain file URI. Errors from
     * startActivity are logged at debug level only.
     */
    public static void installApk(Context context, String apkPath) {
        try {
            AdLog.debug(TAG, "installApkIntently." );
            Intent intent = new Intent("android.intent.action.VIEW");
            if(Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = null;

                try {
                    contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
                } catch (Exception e) {
                    AdLog.error(TAG, "Unable to get content uri", e);
                    return;
                }

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
            else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.debug(TAG, "installApkIntently.", e);
        }
    }

    /**
     * true only when the package has a launch intent and startActivity did not throw.
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean result = false;
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                result = true;
            }

        } catch (Exception e) {
            AdLog.error(TAG, "startAppWithPackageName exception", e);
        }
        return result;
    }

    public static String getMiuiVersionName() {
       return SystemProps.get("ro.miui.ui.version.name", "UNKNOWN");
    }

    public static String getModDevice(){
        return SystemProps.get("ro.product.mod_device", "");
    }

    public static String getCarrierName(){
        return SystemProps.get("ro.carrier.name", "");
    }

    public static String getCustomizedRegion(){
        return SystemProps.get("ro.miui.customized.region", "");
    }

    /**
     * Returns the hashed Android ID, or an empty string if reading or hashing throws.
     */
    public static String getAndroidId(Context context) {
        try{
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return HashUtils.hash(androidId);
        }catch(Exception e){
            return "";
        }
    }

    /**
     * Reports "android" only when both version properties come back null; otherwise it keeps the
     * default "contoso".
     */
    public static String getRomType() {
        AdLog.debug(TAG, new Object[]{"ro.miui.ui.version.name = ", SystemProps.get("ro.miui.ui.version.name")});
        AdLog.debug(TAG, new Object[]{"ro.miui.ui.version.code = ", SystemProps.get("ro.miui.ui.version.code")});
        String type = "contoso";
        if(SystemProps.get("ro.miui.ui.version.name") == null &&  SystemProps.get("ro.miui.ui.version.code") == null)
            type = "android";
        return type;
    }

    /**
     * Looks up the hashed MAC in memory first, then under the "wlan_mac" preference key, then from
     * the hardware. A value is hashed and persisted only when a non-empty MAC is found, so a
     * failed lookup is retried on the next call.
     */
    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(hashedMac)) {
            SharedPreferences sharedPreferences = getPrefs().preferences;
            hashedMac = sharedPreferences.getString("wlan_mac", null);
            if (TextUtils.isEmpty(hashedMac)) {
                String mac = null;
                try {
                    // Below API 23 the address is read from WifiManager; from 23 on it is read
                    // from the wlan0 network interface instead.
                    if (Build.VERSION.SDK_INT < 23) {
                        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = wifi.getConnectionInfo();
                        mac = info.getMacAddress();
                    } else {
                        mac = getWlanMacAddress();
                    }
                } catch (Exception e) {
                    AdLog.error(TAG, "Get the mac exception", e);
                }
                if(!TextUtils.isEmpty(mac)) {
                    hashedMac = HashUtils.hash(mac);
                    SharedPreferences.Editor editor = getPrefs().preferences.edit();
                    editor.putString("wlan_mac", hashedMac);
                    editor.apply();
                }
            }
        }

        AdLog.verbose(TAG, "hashedMac: " + hashedMac);
        return hashedMac;
    }

    /**
     * Get the mac address on android M
     * @return the wlan0 mac address, or null
     */
    public static String getWlanMacAddress() {
        // Scans the network interfaces for one named wlan0 with a non-empty hardware address. It
        // writes each byte as two uppercase hex digits plus a colon and then drops the last colon,
        // so bytes 0x0A and 0xFF become "0A:FF". If no such interface is found or an error occurs,
        // it returns null.
        String mac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }

            while (interfaces.hasMoreElements()) {
                NetworkInterface net = interfaces.nextElement();
                if (net == null || !TextUtils.equals("wlan0", net.getName())) {
                    continue;
                }
                byte[] macBytes = net
                        .getHardwareAddress();
                if (macBytes == null || macBytes.length <= 0) {
                    continue;
                }
                StringBuilder macHex = new StringBuilder();
                for (byte b : macBytes) {
                    macHex.append(String.format("%02X:", b));
                }
                int length = macHex.length();
                if (length > 0) {
                    macHex.deleteCharAt(length - 1);
                }
                return macHex.toString();
            }
        }catch (Exception e){
            AdLog.error(TAG, "Get the mac address on android M failed.", e);
        }
        return mac;
    }

    public static String getImei(Context context) {
        // Looks up the IMEI in memory first, then under the "imei" preference key, and only then
        // asks TelephonyManager. A non-empty result is persisted raw, and null is returned when no
        // IMEI could be obtained.
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences sharedPreferences = getPrefs().preferences;
            imei = sharedPreferences.getString("imei", null);
            if (TextUtils.isEmpty(imei)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("imei", imei);
                        editor.apply();
                    }
                } catch (Exception e){
                    AdLog.error(TAG, "Get android id exception", e);
                }
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            return HashUtils.hash(imei);
        }
        return null;
    }
}
