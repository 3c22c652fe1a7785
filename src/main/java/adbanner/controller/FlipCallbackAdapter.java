/*
 * Forwards ImpressionMonitorTask's impression callback to the controller's static onImpressed,
 * holding nothing but the controller.
 */
package adbanner.controller;

import ad.webview.ImpressionMonitorTask;

public class FlipCallbackAdapter implements ImpressionMonitorTask.ImpressionCallback {
    public final AdController controller;

    public FlipCallbackAdapter(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onImpressed() {
        AdController.onImpressed(controller);
    }
}
