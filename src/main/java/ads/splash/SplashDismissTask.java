/*
 * Async task whose body only notifies the controller's ad-dismissed callback; the label and detail
 * strings go straight to the AsyncAdTask constructor.
 */
package ads.splash;

import ads.sdk.core.internal.impl.util.task.AsyncAdTask;

public class SplashDismissTask extends AsyncAdTask {

    public final SplashAdController view;

    public SplashDismissTask(SplashAdController controller, String label, String detail) {
        super(label, detail);
        view = controller;
    }

    @Override
    public void runTask() {
        SplashAdController.notifyAdDismissedOf(view);
    }
}
