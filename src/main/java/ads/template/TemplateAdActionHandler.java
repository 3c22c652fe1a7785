/*
 * Receives click and close events from the template's JavaScript bridge for one
 * TemplateAdController. A click records the ad in the controller's cache and reports CLICK
 * feedback. A close queues a CloseViewTask on TaskExecutor, which removes and destroys the view
 * and reports CLOSE.
 */
package ads.template;

import analytics.track.ActionType;

import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.TaskExecutor;

public class TemplateAdActionHandler implements TemplateAdController.TemplateAdActionListener {

    public final TemplateAdController controller;

    public TemplateAdActionHandler(TemplateAdController controller) {
        this.controller = controller;
    }

    public void onAdClicked() {
        AdLog.e(TemplateAdController.tag, "onAdClick");
        TemplateAdController.getAdCache(controller).record(TemplateAdController.getAdInfo(controller), null);
        TemplateAdController.notifyActionOf(controller, ActionType.CLICK);
    }

    public void onAdClosed() {
        AdLog.e(TemplateAdController.tag, "onAdClose");
        TaskExecutor.execute(new CloseViewTask(this));
    }
}
