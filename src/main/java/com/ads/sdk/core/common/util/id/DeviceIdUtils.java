/*
 * Answers one question for reports: which kind of network is connected right now.
 */
package com.ads.sdk.core.common.util.id;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device and network facts sent with the SDK's reports.
 */
public class DeviceIdUtils {

    /**
     * The active network: "wifi", "mobile", or "none" when nothing is connected or it cannot be read.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like having no network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Only TYPE_WIFI gives "wifi"; every other connected type, ethernet included, reports
            // "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (SecurityException e) {
            return "none";
        }
    }
}
