/*
 * Coordinates one template ad from showAd to close. showAd stores the container, ad, listener and
 * start time, then queues a RenderTemplateTask. That task, the action handler and the close task
 * all work on this controller through its static accessors. The controller owns the view currently
 * shown, the handler the JavaScript bridge calls back, and a feedback store with an ad cache built
 * on it. A created view leads to VIEW feedback, a load_success diagnosis and onAdShow. A failure
 * leads to a create_view_fail diagnosis when an ad is known, and to onAdRenderFailed.
 */
package ads.template;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;

import analytics.track.ActionType;
import analytics.track.EventTracker;

import lib.ads.sdk.core.impl.cache.AdCache;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;
import ads.sdk.core.internal.impl.util.AdLog;
import com.ads.sdk.core.common.util.AppContext;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

public class TemplateAdController {
    public static final String tag = "i";

    public ViewGroup container;
    /**
     * Replaced by each render and set to null by CloseViewTask. Its WebView is destroyed whenever
     * the view is replaced or closed.
     */
    public TemplateAdView templateView;
    /**
     * Created once with the controller, so every view it renders gets the same handler.
     */
    public TemplateAdActionListener actionListener = new TemplateAdActionHandler(this);
    public FeedbackStore<AdInfo> feedbackReporter;
    public AdCache<AdInfo> adCache;
    public AdInfo adInfo;
    public long showStartTime;
    public TemplateAd.TemplateAdInteractionListener interactionListener;

    // Declares no methods; callers cast to TemplateAdActionHandler.
    public interface TemplateAdActionListener {
    }

    public TemplateAdController() {
        // AppContext.init runs before its context is read. The store is created first because the
        // cache is built on it.
        AppContext.init();
        Context context = AppContext.context;
        this.feedbackReporter = new FeedbackStore<>(context, "mimosdk_adfeedback");
        this.adCache = new AdCache<>(context, feedbackReporter);
    }

    public void showAd(AdInfo adInfo,
            ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AdLog.d(tag, "showAd");
        // Fields are set before the task is queued since the task, handler and close task read
        // them back. The task also gets the listener directly, while its catch path uses the
        // stored copy.
        this.showStartTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        this.interactionListener = listener;
        TaskExecutor.execute(new RenderTemplateTask(this, adInfo, listener));
    }

    /**
     * Reports with whatever adInfo showAd last stored and no extra event data. A null store skips
     * the report.
     */
    public static void notifyActionOf(TemplateAdController controller, ActionType actionType) {
        if (controller.feedbackReporter != null) {
            controller.feedbackReporter.report(actionType, controller.adInfo, null);
        }
    }

    /**
     * Reached only after a successful render, and RenderTemplateTask fails early on a null ad, so
     * adInfo is non-null here.
     */
    public final void notifyViewCreated() {
        AdLog.e(tag, "notifyViewCreated");
        if (feedbackReporter != null) {
            feedbackReporter.report(ActionType.VIEW, adInfo, null);
        }
        EventTracker.reportAdDiagnosis(adInfo.getSlotId(), adInfo, "LOAD", "load_success", showStartTime, "");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public static void notifyLoadFailedOf(TemplateAdController controller, AdErrorCode error) {
        controller.notifyLoadFailed(error);
    }

    public static ViewGroup getContainer(TemplateAdController controller) {
        return controller.container;
    }

    public final void notifyLoadFailed(AdErrorCode errorCode) {
        AdLog.e(tag, new StringBuilder("notifyLoadFailed error.code=").append(errorCode.code).append(",error.msg=").append(errorCode.message).toString());
        // The null check is needed because RenderTemplateTask calls this exactly when the ad is
        // null.
        if (this.adInfo != null) {
            EventTracker.reportAdDiagnosis(this.adInfo.getSlotId(), this.adInfo, "LOAD", "create_view_fail", showStartTime, "createViewFailed");
        }
        if (interactionListener != null) {
            interactionListener.onAdRenderFailed(errorCode.code, errorCode.message);
        }
    }

    public static void notifyViewCreatedOf(TemplateAdController controller) {
        controller.notifyViewCreated();
    }

    public static AdCache getAdCache(TemplateAdController controller) {
        return controller.adCache;
    }

    public static AdInfo getAdInfo(TemplateAdController controller) {
        return controller.adInfo;
    }

    /**
     * Returns the view it stored, so a caller can assign and use it in one expression.
     */
    public static TemplateAdView setTemplateView(TemplateAdController controller, TemplateAdView view) {
        controller.templateView = view;
        return view;
    }

    public static TemplateAdView getTemplateView(TemplateAdController controller) {
        return controller.templateView;
    }

    public static TemplateAdActionListener getActionListener(TemplateAdController controller) {
        return controller.actionListener;
    }

    public static TemplateAd.TemplateAdInteractionListener getInteractionListener(TemplateAdController controller) {
        return controller.interactionListener;
    }

}
