/*
 * Runnable that carries one AdError and, when run, forwards its code and message to the loader's
 * load listener if one is set.
 */
package app.reward.loader;

import ads.sdk.core.internal.impl.util.error.AdError;

public class NotifyFailureTask implements Runnable {

    public final RewardVideoLoader loader;
    public final AdError error;

    public NotifyFailureTask(RewardVideoLoader rewardVideoLoader, AdError adError) {
        loader = rewardVideoLoader;
        error = adError;
    }

    @Override
    public void run() {
        RewardVideoLoader.notifyLoadFailed(loader, error);
    }
}
