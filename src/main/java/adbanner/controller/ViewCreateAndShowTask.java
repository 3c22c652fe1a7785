/*
 * Marks the controller as loading, builds a new banner view with the controller as its listener,
 * and binds the ad. The ad is stored on the controller only if binding does not throw; any
 * exception is logged and reported as a view-creation failure.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;

public class ViewCreateAndShowTask implements Runnable {
    public final AdController controller;
    public final AdInfo adInfo;

    public ViewCreateAndShowTask(AdController controller, AdInfo adInfo) {
        this.controller = controller;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            AdController.setLoading(controller, true);
            BannerView bannerView = new BannerView(AdController.getContext(controller));
            bannerView.listener = controller;
            bannerView.bindAd(adInfo);
            AdController.setAdInfo(controller, adInfo);
        } catch (Exception e) {
            AdLog.error(AdController.TAG, "Failed to create view", e);
            controller.onCreateViewFailed();
        }

    }
}
