/*
 * Ties one banner's refresh cycle to a single activity, which it matches by canonical class name
 * through application-wide lifecycle callbacks. On resume it marks the controller visible and
 * posts a refresh tick. On pause it marks the controller hidden and cancels the pending tick. On
 * destroy it tears the controller down. Events from other activities, and the remaining callbacks,
 * do nothing.
 */
package adbanner.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import ads.sdk.core.internal.impl.util.AdLog;

public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    public final BannerAdController controller;

    public final String activityName;

    public ActivityLifecycleWatcher(BannerAdController controller, String activityName) {
        this.controller = controller;
        this.activityName = activityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Callbacks arrive for every activity in the app, so only the one the banner was shown in
        // counts; TextUtils.equals also treats two null names as equal.
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
            AdLog.info(BannerAdController.TAG, activityName + "onActivityResumed");
            BannerAdController.setVisible(controller, true);
            BannerAdController.schedulePeriodicUpdate(controller);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
            AdLog.info(BannerAdController.TAG, activityName + "onActivityPaused");
            BannerAdController.setVisible(controller, false);
            // Removing the posted tick stops refreshes while paused, and the hidden flag stops a
            // tick that is already running from posting the next one.
            BannerAdController.getHandler(controller).removeCallbacks(BannerAdController.getPeriodicUpdateTask(controller));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The controller has no other caller of destroy here, so leaving the watched activity is
        // what releases the view and unregisters this watcher.
        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
            controller.destroy();
        }
    }
}
