package app.register.listener;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

import app.util.AppUtilKt;

/**
 * Saves the current image to the gallery once per shown ad, at the first of: the reward ad ends,
 * fails or completes.
 */
public class RewardInteractionSaveCallback implements RewardVideoAd.RewardVideoInteractionListener {

    private final LargeImgViewPager pager;

    public RewardInteractionSaveCallback(LargeImgViewPager pager) {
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
        // The file name is the wallpaper's name plus ".jpg", so "abc" is saved as "abc.jpg".
        AppUtilKt.saveImageToGallery( LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");
    }

    @Override
    public void onAdFailed(String message) {
        if (!firstEnd()) return;
        // A failed ad still saves the image.
        AppUtilKt.saveImageToGallery(LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onPicAdEnd() {
        if (!firstEnd()) return;
        AppUtilKt.saveImageToGallery( LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onVideoComplete() {
        if (!firstEnd()) return;
        AppUtilKt.saveImageToGallery(LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {
    }
}
