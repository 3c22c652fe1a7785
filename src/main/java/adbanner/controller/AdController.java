/*
 * Drives one banner slot on screen. show and bindAd post view-building tasks to the main thread,
 * and those tasks call back onCreateViewSuccess or onCreateViewFailed. A success adds the view to
 * the container and starts a fresh ImpressionMonitorTask, which leads to onImpressed. The loading
 * flag decides whether a new view replaces an old one with a fade; only setLoading ever sets it
 * true here. Clicks and closes are reported to the FeedbackStore before the host listener hears,
 * and removeViews tears down both the tracked bannerView and the shown view.
 */
package adbanner.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

import ad.event.TouchInfo;
import ad.webview.ImpressionMonitorTask;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;
import analytics.track.ActionType;
import com.ads.sdk.core.common.util.AppContext;
import lib.ads.sdk.core.impl.cache.AdCache;
import sdk.ads.core.base.internal.util.AnimConfig;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;

/**
 * Shows one banner slot in its container: builds a BannerView for the first ad, swaps in a new
 * one for each refreshed ad, watches for the impression and carries out clicks and closes.
 * Everything here runs on the main thread.
 */
public class AdController implements BannerView.BannerListener {

    public static final String TAG = "AdController";

    /** The banner view on screen (the newest one during a swap); null before the first render. */
    public View view;

    public Context context;
    public FeedbackStore<AdInfo> feedbackStore;
    public AdCache<AdInfo> adCache;
    /**
     * Main-looper handler from AppContext; it both runs and cancels the impression task.
     */
    public Handler handler = AppContext.getHandler();
    public AdInfo adInfo;
    public ViewGroup container;
    public BannerAd.BannerInteractionListener listener;
    public BannerView bannerView;
    /**
     * True only after setLoading; onCreateViewSuccess reads it to choose the swap path and always
     * clears it.
     */
    public boolean loading;
    /**
     * The one impression watch in flight; it is replaced on each render and cancelled by
     * removeViews.
     */
    public ImpressionMonitorTask monitorTask;

    public AdController(Context context, FeedbackStore<AdInfo> feedbackStore) {
        this.context = context;
        this.feedbackStore = feedbackStore;
        // Clicks go through this cache, which is built on the same feedback store.
        this.adCache = new AdCache<>(context, feedbackStore);
    }

    /**
     * First show: the view is built on the main thread and added once its image is decoded. A
     * banner this controller showed before is taken away first.
     */
    public void show(AdInfo adInfo, ViewGroup container, BannerAd.BannerInteractionListener listener) {
        // This runs before the fields are overwritten, so removeViews still works on the old
        // container and views and cancels the old impression watch.
        removeViews();
        this.adInfo = adInfo;
        this.container = container;
        this.listener = listener;
        // execute only posts to the main handler, so ViewCreateTask runs after show has returned.
        TaskExecutor.execute(new ViewCreateTask(this, adInfo));
    }

    /**
     * A refreshed ad: a new view is built and replaces the shown one once it is ready.
     */
    public void bindAd(AdInfo adInfo) {
        // Unlike show, nothing is removed first, so the old view stays visible until
        // onCreateViewSuccess replaces it.
        TaskExecutor.execute(new ViewCreateAndShowTask(this, adInfo));
    }

    public void onCreateViewSuccess(BannerView newView) {
        AdLog.info(TAG, "onCreateViewSuccess");
        // The swap path needs both a pending refresh and a view on screen. With either missing,
        // the new view is simply added; an example is the first render after show, where
        // removeViews has left view null.
        if (loading && view != null) {
            // The new view takes the old one's place and fades in; AnimationEndListener then
            // stops the old view and keeps the new one.
            loading = false;
            // The old view is removed before the new one is added, so the container holds one
            // banner at a time.
            container.removeView(view);
            container.addView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Alpha goes from fully transparent to opaque over AnimConfig.BASE_DURATION.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1f);
            fadeIn.setDuration(AnimConfig.BASE_DURATION);
            fadeIn.addListener(new AnimationEndListener(this, newView));
            fadeIn.start();
        } else {
            loading = false;
            container.addView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // This is set on both paths, so later swaps and closes act on the newest view.
        view = newView;
        if (listener != null) {
            listener.onRenderSuccess();
        }
        // Each shown ad gets its own impression.
        handler.removeCallbacks(monitorTask);
        monitorTask = new ImpressionMonitorTask(handler, newView, new FlipCallbackAdapter(this));
        // The task is posted rather than run directly, so the check starts after this call
        // returns, with the new view already in the container.
        handler.post(monitorTask);
    }

    public void onCreateViewFailed() {
        AdLog.error(TAG, "onCreateViewFailed");
        // Cleared here too, so the next successful view takes the plain add path instead of a
        // swap.
        loading = false;
        if (listener != null) {
            // Every render failure is reported to the host as 3001, whatever the cause.
            listener.onRenderFail(AdErrorCode.ERROR_3001.code, AdErrorCode.ERROR_3001.message);
        }
    }

    /**
     * The CLICK is reported with the touch, then the landing page opens, then the host hears.
     */
    public void handleClick(TouchInfo touchInfo) {
        AdLog.info(TAG, "handleClick");
        feedbackStore.report(ActionType.CLICK, adInfo, touchInfo);
        // The cache gets the same touch that was reported just before.
        adCache.handleClick(adInfo, touchInfo);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void handleClose() {
        AdLog.info(TAG, "handleClose");
        // A close carries no touch, so null is passed in its place.
        feedbackStore.report(ActionType.CLOSE, adInfo, null);
        removeViews();
        if (listener != null) {
            // The host hears onAdDismiss only after the banner has left the container.
            listener.onAdDismiss();
        }
    }

    /**
     * Stops the impression watch and the flipper and takes the banner out of its container.
     */
    public void release() {
        AdLog.info(TAG, "release");
        removeViews();
    }

    /**
     * Both references are handled because during a swap they may point at different views. With a
     * null container the views are still destroyed and forgotten, but nothing is detached.
     */
    private void removeViews() {
        handler.removeCallbacks(monitorTask);
        if (bannerView != null) {
            bannerView.destroy();
        }
        // view is typed as View, so it is destroyed only when it is a BannerView.
        if (view instanceof BannerView) {
            ((BannerView) view).destroy();
        }
        if (container != null) {
            container.removeView(bannerView);
            container.removeView(view);
        }
        bannerView = null;
        view = null;
    }

    // Accessors used by the task and listener classes of this package.

    public static void setBannerView(AdController controller, BannerView bannerView) {
        controller.bannerView = bannerView;
    }

    public static BannerView getBannerView(AdController controller) {
        return controller.bannerView;
    }

    /**
     * VIEW is reported for whatever adInfo holds at that moment, then the host's onAdShow fires.
     */
    public static void onImpressed(AdController controller) {
        AdLog.info(TAG, "onImpressed");
        controller.feedbackStore.report(ActionType.VIEW, controller.adInfo, null);
        if (controller.listener != null) {
            controller.listener.onAdShow();
        }
    }

    /**
     * Setting it true before a new view arrives makes onCreateViewSuccess fade the new view in
     * over the old one.
     */
    public static void setLoading(AdController controller, boolean loading) {
        controller.loading = loading;
    }

    public static Context getContext(AdController controller) {
        return controller.context;
    }

    /**
     * bindAd does not change adInfo itself; clicks, closes and VIEW reports use the value set here
     * or by show.
     */
    public static void setAdInfo(AdController controller, AdInfo adInfo) {
        controller.adInfo = adInfo;
    }
}
