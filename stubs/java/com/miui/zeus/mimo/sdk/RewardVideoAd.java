// Stand-in for the outside ad SDK's reward video facade, written from its callers (LargeImgViewPager,
// the app's reward callbacks, app.reward.loader). It hands on to the project's RewardVideoLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import adsdk.loader.manager.AdManager;
import adsdk.loader.model.AdRequest;
import app.reward.loader.RewardAdCallback;
import app.reward.loader.RewardVideoLoader;

public class RewardVideoAd {

    private RewardVideoLoader loader;

    /**
     * Requests a reward ad for the slot; each call uses a new loader, as a loader loads once.
     */
    public void loadAd(String adId, RewardVideoLoadListener listener) {
        loader = new RewardVideoLoader();
        loader.loadListener = listener;
        AdRequest request = new AdRequest();
        request.adType = AdRequest.TYPE_REWARD;
        request.slotId = adId;
        request.callback = new RewardAdCallback(loader);
        AdManager.getInstance().request(request);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public interface RewardVideoLoadListener {
        void onAdLoadFailed(int code, String message);

        void onAdLoadSuccess();

        void onAdRequestSuccess();
    }

    public interface RewardVideoInteractionListener {
        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onAdPresent();

        void onPicAdEnd();

        void onVideoComplete();

        void onVideoPause();

        void onVideoStart();
    }
}
