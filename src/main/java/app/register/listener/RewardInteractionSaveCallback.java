package app.register.listener;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

import app.util.AppUtilKt;

/**
 * Saves the current image to the gallery once the reward ad ends, fails or completes.
 */
public class RewardInteractionSaveCallback implements RewardVideoAd.RewardVideoInteractionListener {

    private final LargeImgViewPager pager;

    public RewardInteractionSaveCallback(LargeImgViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
        // The file name is the wallpaper's name plus ".jpg", so "abc" is saved as "abc.jpg".
        AppUtilKt.saveImageToGallery( LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");
    }

    @Override
    public void onAdFailed(String str) {
        // A failed ad still saves the image.
        AppUtilKt.saveImageToGallery(LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onPicAdEnd() {
        AppUtilKt.saveImageToGallery( LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onVideoComplete() {
        AppUtilKt.saveImageToGallery(LargeImgViewPager.getPath(pager), LargeImgViewPager.getWallpaperInfo(pager).getFileName() + ".jpg");

    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {
    }
}
