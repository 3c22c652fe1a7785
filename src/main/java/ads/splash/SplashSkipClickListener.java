/*
 * Click handler for the skip button: it records a CLOSE action, then notifies the controller's
 * ad-dismissed callback; no ad cache click handling runs here.
 */
package ads.splash;

import android.view.View;

public class SplashSkipClickListener implements View.OnClickListener {

    public final SplashRenderTask renderTask;

    public SplashSkipClickListener(SplashRenderTask task) {
        renderTask = task;
    }

    @Override
    public void onClick(View view) {
        SplashAdController.notifyActionOf(renderTask.view, analytics.track.ActionType.CLOSE);
        SplashAdController.notifyAdDismissedOf(renderTask.view);
    }
}
