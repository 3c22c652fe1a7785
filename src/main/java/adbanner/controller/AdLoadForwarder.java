package adbanner.controller;

import adsdk.loader.AdLoadCallback;
import adsdk.loader.model.AdInfo;
import adsdk.util.error.AdError;
import java.util.List;

/**
 * Callback for the first load only; periodic refreshes go through UpdateLoadCallback, which never
 * reports failures to the load listener.
 */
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
    public void onLoadError(AdError error) {
        BannerAdController.notifyLoadFailedOnUi(controller, error);
    }
}
