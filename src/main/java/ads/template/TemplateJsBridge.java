/*
 * Exposes onClick and onClose to page JavaScript and forwards each event twice. It goes first to
 * the controller's TemplateAdActionHandler, then to the app's interaction listener as onAdClick or
 * onAdDismissed. A null listener is skipped.
 */
package ads.template;

import android.webkit.JavascriptInterface;

import com.miui.zeus.mimo.sdk.TemplateAd;

import ad.webview.JsAdBridge;
import ads.sdk.core.internal.impl.util.AdLog;

public class TemplateJsBridge extends JsAdBridge {

    public static final String tag = "e";

    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public TemplateAdController.TemplateAdActionListener actionListener;

    public TemplateJsBridge(TemplateAd.TemplateAdInteractionListener interactionListener, TemplateAdController.TemplateAdActionListener actionListener) {
        this.interactionListener = interactionListener;
        this.actionListener = actionListener;
    }

    @Override
    @JavascriptInterface
    public void onClick() {
        // TemplateAdActionListener declares no methods, so reaching onAdClicked here depends on
        // the listener actually being a TemplateAdActionHandler.
        AdLog.e(tag, "H5 ad onClick");
        if (this.actionListener != null) {
            ((TemplateAdActionHandler) this.actionListener).onAdClicked();
        }
        if (this.interactionListener != null) {
            this.interactionListener.onAdClick();
        }
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        AdLog.e(tag, "H5 ad onClose");
        if (this.actionListener != null) {
            ((TemplateAdActionHandler) this.actionListener).onAdClosed();
        }
        if (this.interactionListener != null) {
            this.interactionListener.onAdDismissed();
        }
    }

}
