/*
 * Runnable that calls the loader's onAdLoadSuccess when run, and does nothing if no load listener
 * is set.
 */
package app.reward.loader;

public class NotifySuccessTask implements Runnable {

    public final RewardVideoLoader loader;

    public NotifySuccessTask(RewardVideoLoader rewardVideoLoader) {
        loader = rewardVideoLoader;
    }

    @Override
    public void run() {
        RewardVideoLoader.notifyLoadSuccess(loader);
    }
}
