// Stand-in for the ad SDK's facade, written from its callers (adbanner/controller): only the
// listeners the project's BannerAdController and AdController call.
package com.miui.zeus.mimo.sdk;

public class BannerAd {

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismiss();
    }
}
