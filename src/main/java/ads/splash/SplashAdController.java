/*
 * Drives a splash ad from showAd to dismissal. showAd stores the listener, container, ad and start
 * time, then hands a SplashRenderTask to TaskExecutor, and that task reaches back into the
 * controller through the static accessors. Fading in shows the container and arms a delayed guard
 * on the main handler. Dismissal, whether by close or by click, cancels that guard, fades the
 * container out and tells the listener. Load results go to both the listener and an EventTracker
 * diagnosis stamped with the show start time, while user actions go to the FeedbackStore.
 */
package ads.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import analytics.track.ActionType;
import analytics.track.EventTracker;

import lib.ads.sdk.core.impl.cache.AdCache;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;
import ads.sdk.core.internal.impl.util.AdLog;
import sdk.ads.core.base.internal.util.AnimConfig;
import com.ads.sdk.core.common.util.AppContext;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

/**
 * 开屏广告 显示、事件通知控制
 */
public class SplashAdController {
    public static final String tag = "i";

    /**
     * Both fades last a quarter of AnimConfig.BASE_DURATION in milliseconds, truncated by integer
     * division: a base of 400 gives 100, and a base of 402 also gives 100.
     */
    public static final int fadeDuration = AnimConfig.BASE_DURATION / 4;

    public ViewGroup container;
    public AdInfo adInfo;
    public SplashAd.SplashAdListener adListener;
    /**
     * Stored through setEventLayout and read by notifyAction only for CLICK, so it must be set
     * before a click is reported.
     */
    public EventRecordFrameLayout eventLayout;
    /**
     * Wall-clock milliseconds taken in showAd and passed unchanged to every diagnosis report of
     * this show.
     */
    public long showStartTime;
    public LayoutInflater inflater;

    public FeedbackStore<AdInfo> feedbackReporter;
    /**
     * Built on feedbackReporter, so the cache and the direct reports share one store instance.
     */
    public AdCache<AdInfo> adCache;

    /**
     * The guard waits five base durations. For a base of 400 that is 2000 ms, twenty times one
     * fade, so it runs only if nothing calls cancelGuard within that time.
     */
    public static final int guardDelay = AnimConfig.BASE_DURATION * 5;
    // Posted when the ad fades in; removed again once the ad is dismissed.
    public Runnable guardTimeout = new SplashDismissTask(this, tag, "Splash time guard exception:");

    public SplashAdController() {
        // AppContext.init must run before AppContext.context is read. The store is built first
        // because the cache constructor takes it.
        AppContext.init();
        Context context = AppContext.context;
        feedbackReporter = new FeedbackStore<>(context, "mimosdk_adfeedback");
        adCache = new AdCache<>(context, feedbackReporter);
        inflater = LayoutInflater.from(context);
    }

    public void showAd(AdInfo baseAdInfo, ViewGroup container, SplashAd.SplashAdListener adListener) {
        AdLog.d(tag, "showAd");
        // The fields are assigned before the render task is queued because that task reads the
        // listener, container and ad back through the accessors. Calling showAd again overwrites
        // them.
        showStartTime = System.currentTimeMillis();
        this.adListener = adListener;
        this.container = container;
        this.adInfo = baseAdInfo;
        TaskExecutor.execute(new SplashRenderTask(this));
    }

    public final void fadeIn(View v) {
        // The guard is armed before the container turns visible. v then fades from fully
        // transparent to opaque over fadeDuration.
        AppContext.mainHandler.postDelayed(guardTimeout, guardDelay);
        container.setVisibility(View.VISIBLE);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(fadeDuration);
        v.startAnimation(in);
    }

    public final void notifyLoadFailed(AdErrorCode error) {
        AdLog.e(tag, new StringBuilder("notifyLoadFailed error.code=").append(error.code).append(",error.msg=").append(error.message).toString());
        // Records a create_view_fail diagnosis for the slot before passing the same code and
        // message to onAdLoadFailed. Without a listener, only the log and the diagnosis happen.
        EventTracker.reportAdDiagnosis(adInfo.getSlotId(), adInfo, "LOAD", "create_view_fail", showStartTime,
            "createViewFailed");
        if (adListener != null) {
            adListener.onAdLoadFailed(error.code, error.message);
        }
    }

    /**
     * A click also ends the splash: the listener gets onAdClick, then onAdDismissed through
     * notifyAdDismissed, in that order.
     */
    public final void notifyAdClicked() {
        AdLog.d(tag, "notifyAdClicked");
        if (adListener != null) {
            adListener.onAdClick();
        }
        notifyAdDismissed();
    }

    public final void notifyAdDismissed() {
        AdLog.d(tag, "notifyAdViewDismiss");
        // Cancelling first keeps the guard from running after this dismissal has begun.
        cancelGuard();
        AlphaAnimation out = new AlphaAnimation(1, 0);
        out.setDuration(fadeDuration);
        out.setAnimationListener(new SplashAnimationListener(this));
        container.startAnimation(out);
        // onAdDismissed is called as soon as the fade-out starts, not when it ends. The end of the
        // animation goes to SplashAnimationListener.
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    public final void notifyCreateViewSuccess() {
        AdLog.d(tag, "notifyCreateViewSuccess");
        EventTracker.reportAdDiagnosis(adInfo.getSlotId(), adInfo, "LOAD", "load_success", showStartTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public final void notifyAction(ActionType type) {
        // Only CLICK carries the event info recorded by eventLayout. Every other action type is
        // reported with null extra info.
        if (type == ActionType.CLICK) {
            feedbackReporter.report(type, adInfo, eventLayout.getViewEventInfo());
        } else {
            feedbackReporter.report(type, adInfo, null);
        }
    }

    public final void cancelGuard() {
        AppContext.mainHandler.removeCallbacks(guardTimeout);
    }

    // Accessors used by the task and listener classes of this package.

    public static LayoutInflater getInflater(SplashAdController controller) {
        return controller.inflater;
    }

    /**
     * Returns its argument so the caller can store and use the layout in one expression.
     */
    public static EventRecordFrameLayout setEventLayout(SplashAdController controller, EventRecordFrameLayout eventLayout) {
        controller.eventLayout = eventLayout;
        return eventLayout;
    }

    public static void fadeInOf(SplashAdController controller, View view) {
        controller.fadeIn(view);
    }

    public static void notifyActionOf(SplashAdController controller, ActionType type) {
        controller.notifyAction(type);
    }

    public static void notifyLoadFailedOf(SplashAdController controller, AdErrorCode error) {
        controller.notifyLoadFailed(error);
    }

    public static EventRecordFrameLayout getEventLayout(SplashAdController controller) {
        return controller.eventLayout;
    }

    public static ViewGroup getContainer(SplashAdController controller) {
        return controller.container;
    }

    public static AdInfo getAdInfo(SplashAdController controller) {
        return controller.adInfo;
    }

    public static void notifyAdDismissedOf(SplashAdController controller) {
        controller.notifyAdDismissed();
    }

    public static AdCache getAdCache(SplashAdController controller) {
        return controller.adCache;
    }

    public static void notifyAdClickedOf(SplashAdController controller) {
        controller.notifyAdClicked();
    }

    public static void notifyCreateViewSuccessOf(SplashAdController controller) {
        controller.notifyCreateViewSuccess();
    }

    public static SplashAd.SplashAdListener getAdListener(SplashAdController controller) {
        return controller.adListener;
    }

}
