package app.register.listener;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

import app.image.loader.AppContext;
import app.util.AppUtilKt;

/**
 * Applies the current image as wallpaper once the reward ad ends in any of four ways.
 */
public class RewardInteractionCallback implements RewardVideoAd.RewardVideoInteractionListener {

    private final LargeImgViewPager pager;

    public RewardInteractionCallback(LargeImgViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
        // The path comes from the pager, so it must already be set when this callback fires.
        AppUtilKt.setWallpaperFromFile(pager, LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onAdFailed(String str) {
        // A failed ad still sets the wallpaper, so the user is never blocked by the ad.
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onPicAdEnd() {
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onVideoComplete() {
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {
    }
}
