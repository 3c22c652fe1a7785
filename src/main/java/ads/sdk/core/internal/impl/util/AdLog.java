/*
 * error and its short form e always write. debug, info and verbose write only while AdConfig.debug
 * is set, and d forwards to debug. debug and info take mixed parts: every non-Throwable part is
 * appended to the message, and the first Throwable part is passed as the stack trace.
 */
package ads.sdk.core.internal.impl.util;

import android.util.Log;

import com.ads.core.app.base.config.AdConfig;

/**
 * The ad SDK's log: the parts of a message are joined, a Throwable part is logged with its stack
 * trace. Debug and info lines are written only while AdConfig.debug is on.
 */
public class AdLog {

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void debug(String tag, Object... parts) {
        if (AdConfig.debug) {
            // The parts are scanned twice, once to join and once for the Throwable. For example,
            // ("load ", 3, ex) logs "load 3" with ex's stack trace.
            Log.d(tag, join(parts), findThrowable(parts));
        }
    }

    public static void info(String tag, Object... parts) {
        if (AdConfig.debug) {
            Log.i(tag, join(parts), findThrowable(parts));
        }
    }

    public static void verbose(String tag, String msg) {
        if (AdConfig.debug) {
            Log.v(tag, msg);
        }
    }

    /**
     * Errors ignore AdConfig.debug.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Throwable)) {
                // StringBuilder.append writes a null part as "null".
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Only the first Throwable is kept; later ones appear in neither the text nor the trace.
     */
    private static Throwable findThrowable(Object[] parts) {
        for (Object part : parts) {
            if (part instanceof Throwable) {
                return (Throwable) part;
            }
        }
        return null;
    }
}
