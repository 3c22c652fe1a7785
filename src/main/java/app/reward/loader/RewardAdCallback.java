/*
 * Adapts load results to a RewardVideoLoader: a success list is queued on the thread pool through
 * submitLoadTask, while a failure goes straight to the load listener's onAdLoadFailed on the
 * calling thread.
 */
package app.reward.loader;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.error.AdError;

import java.util.List;

public class RewardAdCallback implements AdLoadCallback {

    public final RewardVideoLoader loader;

    public RewardAdCallback(RewardVideoLoader rewardVideoLoader) {
        loader = rewardVideoLoader;
    }

    @Override
    public void onLoadSuccess(List<AdInfo> list) {
        RewardVideoLoader.dispatchAdList(loader, list);
    }

    @Override
    public void onLoadFailed(AdError error) {
        RewardVideoLoader.notifyLoadFailed(loader, error);
    }
}
