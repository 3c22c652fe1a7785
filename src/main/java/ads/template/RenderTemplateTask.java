/*
 * Builds a fresh TemplateAdView for the controller and fills it with the ad's HTML template. Any
 * previous view is cleared from the container and its WebView destroyed. A null ad or empty
 * template then ends in an ERROR_3008 load failure. A valid one gets both listeners, loads the
 * template, joins the container and triggers the controller's view-created reporting. Any
 * exception on the way is logged and passed to the interaction listener as an ERROR_3001 render
 * failure.
 */
package ads.template;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.TemplateAd;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import com.ads.sdk.core.common.util.AppContext;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

public class RenderTemplateTask implements Runnable {
    public final TemplateAdController controller;
    public final AdInfo adInfo;
    public final TemplateAd.TemplateAdInteractionListener interactionListener;

    public RenderTemplateTask(TemplateAdController controller, AdInfo adInfo, TemplateAd.TemplateAdInteractionListener interactionListener) {
        this.controller = controller;
        this.adInfo = adInfo;
        this.interactionListener = interactionListener;
    }

    @Override
    public void run() {
        try {
            TemplateAdController.getContainer(this.controller).removeAllViews();
            // An earlier render's WebView is destroyed before its view is replaced.
            if (TemplateAdController.getTemplateView(this.controller) != null) {
                TemplateAdController.getTemplateView(this.controller).webView.destroy();
            }
            AppContext.init();
            TemplateAdController.setTemplateView(this.controller, new TemplateAdView(AppContext.context));
            // The new view is already stored on the controller at this point, so on this path it
            // stays there without being added to the container.
            if (adInfo == null || TextUtils.isEmpty(adInfo.getTemplate())) {
                AdLog.e(TemplateAdController.tag, "baseAdInfo或H5Template信息为空");
                TemplateAdController.notifyLoadFailedOf(this.controller, AdErrorCode.ERROR_3008);
                return;
            }
            // Listeners are set before loadTemplate because the view copies them into its
            // JavaScript bridge at load time. Setting them afterwards would leave the bridge
            // holding nulls.
            TemplateAdController.getTemplateView(this.controller).setTemplateAdInteractionListener(interactionListener);
            TemplateAdController.getTemplateView(this.controller).setTemplateUIControllerAdListener(TemplateAdController.getActionListener(this.controller));
            TemplateAdController.getTemplateView(this.controller).loadTemplate(adInfo.getTemplate());
            TemplateAdController.getContainer(this.controller).addView(TemplateAdController.getTemplateView(this.controller));
            TemplateAdController.notifyViewCreatedOf(this.controller);
        } catch (Exception e) {
            AdLog.e(TemplateAdController.tag, "exception:", e);
            // The catch path calls onAdRenderFailed directly, so no create_view_fail diagnosis is
            // recorded for exceptions.
            if (TemplateAdController.getInteractionListener(this.controller) != null) {
                TemplateAdController.getInteractionListener(this.controller).onAdRenderFailed(AdErrorCode.ERROR_3001.code, AdErrorCode.ERROR_3001.message);
            }
        }
    }
}
