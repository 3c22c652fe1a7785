/*
 * Builds a banner view and stores it on the controller at once, then sets the controller as
 * listener before binding the ad, so a missing image path can be reported during binding. Any
 * exception is logged and reported as a view-creation failure.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;

public class ViewCreateTask implements Runnable {
    public final AdController controller;
    public final AdInfo adInfo;

    public ViewCreateTask(AdController controller, AdInfo adInfo) {
        this.controller = controller;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            AdLog.info(AdController.TAG, "create and config bannerView");
            AdController.setBannerView(controller, new BannerView(AdController.getContext(controller)));
            (AdController.getBannerView(controller)).listener = controller;
            AdController.getBannerView(controller).bindAd(adInfo);
        } catch (Exception e) {
            AdLog.error(AdController.TAG, "Failed to create view", e);
            controller.onCreateViewFailed();
        }

    }
}
