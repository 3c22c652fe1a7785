// Stand-in for the ad SDK's facade, written from its callers (ads/splash): only the listener the
// project's SplashAdLoader and SplashAdController call.
package com.miui.zeus.mimo.sdk;

public class SplashAd {

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
