package adbanner.controller;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final AdController controller;
    public final BannerView bannerView;

    public AnimationEndListener(AdController controller, BannerView bannerView) {
        this.controller = controller;
        this.bannerView = bannerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation stops the previous view and swaps in the new one at once.
        if (AdController.getBannerView(controller) != null) {
            AdController.getBannerView(controller).destroy();
        }
        AdController.setBannerView(controller, bannerView);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The previous view's flipper is stopped before it is replaced; after a cancel the new
        // view is already in place and keeps flipping.
        if (AdController.getBannerView(controller) != null && AdController.getBannerView(controller) != bannerView) {
            AdController.getBannerView(controller).destroy();
        }

        AdController.setBannerView(controller, bannerView);
    }
}
