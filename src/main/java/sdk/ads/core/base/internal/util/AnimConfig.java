/*
 * Holds shared animation timings in static, writable fields, plus a helper that tells whether a
 * span of time has run out.
 */
package sdk.ads.core.base.internal.util;

/**
 * Ad animation and exposure timings, in milliseconds.
 */
public class AnimConfig {

    public static int BASE_DURATION = 400;

    public static int INTERVAL_MILLIS = 1000;

    /**
     * True once now minus start reaches the duration: started at 1000 with 400 ms, it turns true
     * at 1400 and stays true.
     */
    public static boolean isElapsed(long startMillis, long durationMillis) {
        return System.currentTimeMillis() - startMillis >= durationMillis;
    }
}
