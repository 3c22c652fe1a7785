/*
 * Receives the results of refresh requests from updateLoadAd. Results are handed to UpdateAdTask
 * on the thread pool. Failures are only logged, so the current banner stays and the load listener
 * is never told.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.ThreadPool;
import ads.sdk.core.internal.impl.util.error.AdError;
import java.util.List;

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
    public void onLoadFailed(AdError error) {
        AdLog.info(BannerAdController.TAG, "updateLoadAd error ", error.message, " code ", error.code);
    }
}
