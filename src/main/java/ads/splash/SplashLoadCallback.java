/*
 * Adapts the load result callback to a SplashAdLoader: a successful list goes to the loader's
 * loadAdList, and a failure goes to its notifyFailure, each after a log line tagged with the
 * loader's TAG.
 */
package ads.splash;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.error.AdError;

import java.util.List;

public class SplashLoadCallback implements AdLoadCallback {

    public final SplashAdLoader splashAdLoader;

    public SplashLoadCallback(SplashAdLoader loader) {
        splashAdLoader = loader;
    }

    @Override
    public void onLoadSuccess(List<AdInfo> list) {
        AdLog.debug(SplashAdLoader.TAG, "onLoad() onSuccess()");
        SplashAdLoader.dispatchAdList(splashAdLoader, list);
    }

    @Override
    public void onLoadFailed(AdError error) {
        // Only the code is logged here; the loader's notifyFailure logs code and message again.
        AdLog.error(SplashAdLoader.TAG, "loadAndShow onFailure errorCode=" + error.code);
        SplashAdLoader.notifyLoadFailed(splashAdLoader, error);
    }
}
