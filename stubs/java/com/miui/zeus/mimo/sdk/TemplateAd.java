// Stand-in for the ad SDK's facade, written from its callers (ads/template): only the listeners
// the project's TemplateLoader and TemplateAdController call.
package com.miui.zeus.mimo.sdk;

public class TemplateAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
