package ads.template;

import analytics.track.ActionType;

/**
 * Detaches and destroys the template view and reports CLOSE; queued by
 * TemplateAdActionHandler.onAdClosed.
 */
public class CloseViewTask implements Runnable {
    public final TemplateAdActionHandler handler;

    public CloseViewTask(TemplateAdActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TemplateAdController.getContainer(handler.controller).removeView(TemplateAdController.getTemplateView(handler.controller));
        // The detached view's WebView is destroyed, releasing its page and bridge.
        if (TemplateAdController.getTemplateView(handler.controller) != null) {
            TemplateAdController.getTemplateView(handler.controller).webView.destroy();
        }
        // The reference is cleared so a later close or render does not reuse the detached view.
        TemplateAdController.setTemplateView(handler.controller, null);
        TemplateAdController.notifyActionOf(handler.controller, ActionType.CLOSE);
    }
}
