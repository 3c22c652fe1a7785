/*
 * Opens an ad's landing page for a click. handleClick checks that the ad has a URL and starts
 * WebViewActivity with the ad as an Intent extra. It writes to the shared FeedbackStore only when
 * that start throws. record makes the same call with the same arguments.
 */
package lib.ads.sdk.core.impl.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.event.TouchInfo;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import analytics.track.ActionType;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;

/**
 * Carries out an ad click: the ad's landing page opens in WebViewActivity, which gets the ad in its
 * Intent. The caller reports the CLICK itself; a landing page that cannot be started is tracked
 * as APP_H5_LAUNCH_FAIL.
 */
public class AdCache<T extends AdInfo> {
    public static final String TAG = "AdCache";

    public final Context context;
    public final FeedbackStore<T> feedbackStore;

    public AdCache(Context context, FeedbackStore<T> feedbackStore) {
        this.context = context;
        this.feedbackStore = feedbackStore;
    }

    public void handleClick(T adInfo, TouchInfo touchInfo) {
        // A null ad or an empty URL stops here with only a log line, and nothing is tracked for
        // it.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getUrl())) {
            AdLog.error(TAG, "handleClick: the ad has no landing page");
            return;
        }
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.KEY_AD_INFO, adInfo);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.error(TAG, "handleClick: the landing page could not start", e);
            // Any exception from building or starting the Intent ends here, so a failed start is
            // tracked as an action with no touch data.
            feedbackStore.trackAction(ActionType.APP_H5_LAUNCH_FAIL, adInfo);
        }
    }

    public void record(T adInfo, TouchInfo touchInfo) {
        handleClick(adInfo, touchInfo);
    }
}
