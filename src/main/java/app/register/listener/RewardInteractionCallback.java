package app.register.listener;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

import app.image.loader.AppContext;
import app.util.AppUtilKt;

/**
 * Applies the current image as wallpaper once per shown ad, at the first of the four ways the
 * reward ad ends.
 */
public class RewardInteractionCallback implements RewardVideoAd.RewardVideoInteractionListener {

    private final LargeImgViewPager pager;

    public RewardInteractionCallback(LargeImgViewPager pager) {
        this.pager = pager;
    }

    /**
     * A shown ad can end in more than one way (watched, then closed), so only the first end acts.
     */
    private boolean ended;

    private boolean firstEnd() {
        boolean first = !ended;
        ended = true;
        return first;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
        if (!firstEnd()) return;
        // The path comes from the pager, so it must already be set when this callback fires.
        AppUtilKt.setWallpaperFromFile(pager, LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onAdFailed(String message) {
        if (!firstEnd()) return;
        // A failed ad still sets the wallpaper, so the user is never blocked by the ad.
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onPicAdEnd() {
        if (!firstEnd()) return;
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onVideoComplete() {
        if (!firstEnd()) return;
        AppUtilKt.setWallpaperFromFile(pager,LargeImgViewPager.getPath(pager), AppContext.PROVIDER_AUTHORITY);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {
    }
}
