/*
 * Click handler for the splash ad's custom area: it records a CLICK action, passes the ad record
 * to the controller's ad cache click handling, then notifies the ad-clicked callback, in that
 * order.
 */
package ads.splash;

import android.view.View;

public class SplashCustomClickListener implements View.OnClickListener {

    public final SplashRenderTask renderTask;

    public SplashCustomClickListener(SplashRenderTask task) {
        renderTask = task;
    }

    @Override
    public void onClick(View view) {
        SplashAdController.notifyActionOf(renderTask.view, analytics.track.ActionType.CLICK);
        SplashAdController.getAdCache(renderTask.view).handleClick(SplashAdController.getAdInfo(renderTask.view), null);
        SplashAdController.notifyAdClickedOf(renderTask.view);
    }
}
