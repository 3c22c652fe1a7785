/*
 * Process-wide singleton holding a map from ad id to the interaction listener for that ad; the
 * instance is created on the first getInstance call.
 */
package app.reward.loader;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;

public class RewardAdCache {

    public HashMap<String, RewardVideoAd.RewardVideoInteractionListener> listenerMap = new HashMap<>();
    public static RewardAdCache instance;

    public static RewardAdCache getInstance() {
        if (instance == null) {
            synchronized (RewardAdCache.class) {
                // re-check under the lock so concurrent callers share one instance
                if (instance == null) {
                    instance = new RewardAdCache();
                }
            }
        }
        return instance;
    }
}
