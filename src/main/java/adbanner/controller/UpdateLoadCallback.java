package adbanner.controller;

import adsdk.loader.AdLoadCallback;
import adsdk.loader.model.AdInfo;
import adsdk.util.AdLog;
import adsdk.util.ThreadPool;
import adsdk.util.error.AdError;
import java.util.List;

/**
 * Callback for periodic refresh loads. Success is handed to the thread pool; errors are only
 * logged, never sent to the load listener.
 */
public class UpdateLoadCallback implements AdLoadCallback {

    public final BannerAdController controller;

    public UpdateLoadCallback(BannerAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadSuccess(final List<AdInfo> ads) {
        ThreadPool.executor.submit(new UpdateAdTask(this, ads));
    }

    @Override
    public void onLoadError(AdError error) {
        AdLog.info(BannerAdController.TAG, "updateLoadAd error ", error.code, " code ", error.code);
    }
}
