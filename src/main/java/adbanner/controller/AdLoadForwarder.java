/*
 * Adapts the loader callback for the first load that loadAd starts. A result list goes to
 * handleAdResponse, which handles it on the thread pool. A failure goes straight to the load
 * listener through notifyLoadFailedOnUi.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.error.AdError;
import java.util.List;

public class AdLoadForwarder implements AdLoadCallback {

    public final BannerAdController controller;

    public AdLoadForwarder(BannerAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadSuccess(List<AdInfo> ads) {
        BannerAdController.handleAdResponse(controller, ads);
    }

    @Override
    public void onLoadFailed(AdError error) {
        BannerAdController.notifyLoadFailedOnUi(controller, error);
    }
}
