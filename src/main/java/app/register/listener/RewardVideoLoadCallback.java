/*
 * Records on the pager whether the reward video ad finished loading. A load failure clears
 * adLoaded, a load success sets it, and a bare request success leaves it as it was.
 */
package app.register.listener;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

public class RewardVideoLoadCallback implements RewardVideoAd.RewardVideoLoadListener {

    private final LargeImgViewPager pager;

    public RewardVideoLoadCallback(LargeImgViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAdLoadFailed(int code, String message) {
        pager.adLoaded = false;
    }

    @Override
    public void onAdLoadSuccess() {
        pager.adLoaded = true;
    }

    @Override
    public void onAdRequestSuccess() {
    }
}
