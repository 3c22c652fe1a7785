// Stand-in for the outside analytics SDK, written from its callers (EventTracker, TrackTask). It
// sends nothing: every tracked action is kept in memory (Tracker.tracked).
package com.xiaomi.analytics;

import android.content.Context;

public class Analytics {

    public final Context context;
    public boolean debug;

    private Analytics(Context context) {
        this.context = context;
    }

    public static Analytics a(Context context) {
        return new Analytics(context);
    }

    /**
     * Turns debug logging on or off.
     */
    public void a(boolean debug) {
        this.debug = debug;
    }

    /**
     * The tracker of one config key.
     */
    public Tracker a(String configKey) {
        return new Tracker(configKey);
    }
}
