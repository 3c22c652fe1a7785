/*
 * Runnable that turns a loaded ad list into reward-video loader steps. With a non-empty list it
 * reports request success, passes the first record to the mediation hand-off and starts that
 * record's resource loading. A null or empty list reports ERROR_2001 to the load listener instead.
 */
package app.reward.loader;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.List;

public class LoadSuccessTask implements Runnable {

    public final RewardVideoLoader loader;
    public final List adList;

    public LoadSuccessTask(RewardVideoLoader rewardVideoLoader, List list) {
        loader = rewardVideoLoader;
        adList = list;
    }

    @Override
    public void run() {
        if (adList != null && adList.size() != 0) {

            if (RewardVideoLoader.getLoadListener(loader) != null) {
                RewardVideoLoader.getLoadListener(loader).onAdRequestSuccess();
            }
            // The hand-off runs before loadResources, so it sees the record before any resource
            // download starts.
            RewardVideoLoader.dispatchAdInfo(loader, (AdInfo) adList.get(0));
            RewardVideoLoader.loadResources(loader, (AdInfo) adList.get(0));

        } else {

            AdErrorCode errorCode = AdErrorCode.ERROR_2001;
            int code = errorCode.code;
            String message = errorCode.message;
            RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener = loader.loadListener;
            if (rewardVideoLoadListener != null) {
                rewardVideoLoadListener.onAdLoadFailed(code, message);
            }
        }
    }
}
