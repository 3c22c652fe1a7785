// Stand-in for the outside ad SDK's entry point, written from its caller (MainActivity): it fills the
// project's SDK context holder and debug flag.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.ads.core.app.base.config.AdConfig;
import com.ads.sdk.core.common.util.AppContext;

public class MimoSdk {

    public static void init(Context context) {
        AppContext.init(context);
    }

    public static void setDebugOn(boolean debug) {
        AdConfig.debug = debug;
    }
}
