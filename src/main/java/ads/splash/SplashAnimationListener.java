/*
 * Animation listener that, when the animation ends, removes every child view from the controller's
 * container and hides it with GONE so it takes no layout space; start and repeat events do
 * nothing.
 */
package ads.splash;

import android.view.View;
import android.view.animation.Animation;

public class SplashAnimationListener implements Animation.AnimationListener {

    public final SplashAdController view;

    public SplashAnimationListener(SplashAdController controller) {
        view = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashAdController.getContainer(view).removeAllViews();
        SplashAdController.getContainer(view).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
