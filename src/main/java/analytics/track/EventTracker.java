/*
 * Builds diagnosis events and queues them for the analytics client. The static initializer creates
 * one shared analytics instance when the class is first used. The report methods gather their
 * fields into an Action through buildAction. track checks the enabled flag and the inputs, then
 * hands the event to TaskExecutor as a TrackTask, which later sends it through that shared
 * instance.
 */
package analytics.track;

import android.content.Context;
import android.text.TextUtils;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import com.ads.core.app.base.config.AdConfig;
import com.ads.sdk.core.common.util.AppContext;
import com.ads.sdk.core.common.util.OptOutState;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import com.ads.sdk.core.common.util.id.DeviceIdUtils;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.CustomAction;
import com.xiaomi.analytics.LogEvent;

/**
 * Report event and error info to analytic channel.
 */
public final class EventTracker {
    public static final String TAG = "c";
    /**
     * Checked first in track: while false, every event is dropped before any validation or
     * queuing.
     */
    public static boolean enabled = true;

    public static Analytics analytics;
    static {
        // Must run before AppContext.context is read, because the client is created from that
        // context.
        AppContext.ensureInit();
        Context context = AppContext.context;
        analytics = Analytics.a(context);
        analytics.a(AdConfig.debug);
    }

    /**
     * Build a action
     *
     * @param upstreamId  the identifier set by the externals, may be null or empty.
     * @param url         the url.
     * @param start       Start time (in milliseconds) of Event
     * @param context     the context.
     * @param eventType   the event type.
     * @param reason      the reason information.
     * @param adId        the ad id, may be null or empty.
     * @param statusEvent the event status.
     */
    public static Action buildAction(
            String upstreamId,
            String url,
            long start,
            Context context,
            String eventType,
            String reason,
            String adId,
            String statusEvent) {

        // Latency is the time from start to now, so start must come from System.currentTimeMillis;
        // a start taken 250 ms earlier gives lat 250.
        long endTime = System.currentTimeMillis();
        long cost = endTime - start;
        Action action = new CustomAction()
                .b("e", eventType)
                .b("upId", upstreamId)
                .b("url", url)
                .b("lat", cost)
                .b("r", reason)
                .b("adId", adId)
                .b("msg", statusEvent);

        // context must be non-null because getPackageName is called on it; the version and biz
        // values are fixed strings sent with every event.
        action.b("pn", context.getPackageName())
                .b("ver", "5.0.8")
                .b("n", DeviceIdUtils.getNetworkType(context))
                .b("traceId", AppContext.traceId)
                .b("biz", "mimo");

        return action;
    }

    /**
     * Opted-out users are reported with GUID ids instead of the default id type.
     */
    public static LogEvent.IdType getIdType() {
        if (!OptOutState.isOptedOut()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static void track(String event, Action action) {
        if (!enabled) {
            return;
        }

        // A null action or a null or empty event key is logged and dropped, so no task is created.
        if (action == null || TextUtils.isEmpty(event)) {
            AdLog.error(TAG, "Empty config key or null action");
            return;
        }

        // Sending happens on the executor, so the caller returns before the event is delivered.
        TaskExecutor.executor.execute(new TrackTask(TAG, "doTrack", event, action));
    }

    public static void reportAdDiagnosis(String upstreamId, AdInfo adInfo, String eventType, String reason,
                                         long start, String statusEvent) {
        AppContext.ensureInit();
        Context context = AppContext.context;
        // adInfo must be non-null; its id is turned into text with String.valueOf.
        Action action = buildAction(upstreamId, adInfo.getUrl(), start, context, eventType, reason, String.valueOf(adInfo.getId()), statusEvent);
        track("systemadsolution_sdkdiagnosislog", action);
    }

    public static void reportDiagnosis(String upstreamId, String eventType, String reason,
                                       long start, String statusEvent) {
        AppContext.ensureInit();
        Context context = AppContext.context;
        // No ad is involved here, so url and adId are sent as empty strings.
        Action action = buildAction(upstreamId, "", start, context, eventType, reason,
                "", statusEvent);
        track("systemadsolution_sdkdiagnosislog", action);
    }
}
