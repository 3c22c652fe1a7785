/*
 * ensureInit fills context lazily from the running Application, so SDK code can call it before
 * reading context even when init never ran. The handler and trace id are made once per process at
 * class load, and the trace id is a random UUID.
 */
package com.ads.sdk.core.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The ad SDK's context holder: the application context (set by MimoSdk.init, else taken from the
 * running application), a main-looper handler and this process's trace id.
 */
public class AppContext {

    public static Context context;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final String traceId = UUID.randomUUID().toString();

    public static void init(Context ctx) {
        // The application context is kept rather than the passed one, so an Activity is not held
        // here.
        context = ctx.getApplicationContext();
    }

    public static void init() {
        ensureInit();
    }

    public static void ensureInit() {
        // An existing context, for example one from init(ctx), is never replaced. If no
        // Application is found, context stays null.
        if (context == null) {
            Application app = getApplication();
            if (app != null) {
                context = app;
            }
        }
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        // An Application already held is returned without any reflection.
        if (context instanceof Application) {
            return (Application) context;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
