/*
 * The constructor opens the file at once, so AppContext must be able to supply a context by then.
 * MODE_PRIVATE keeps the file to this app.
 */
package com.ads.sdk.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file of the given name, opened through the SDK context holder.
 */
public class PrefsStore {

    public final SharedPreferences preferences;

    public PrefsStore(String name) {
        AppContext.ensureInit();
        preferences = AppContext.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
