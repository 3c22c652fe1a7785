/*
 * Wraps a full-size, transparent, scrollbar-free WebView with JavaScript enabled, which shows an
 * ad's HTML template. Both listeners must be set before loadTemplate. That method copies them into
 * a new TemplateJsBridge, exposes it to the page as JSHandler, then loads the template as UTF-8
 * HTML with no base URL.
 */
package ads.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;

public class TemplateAdView extends FrameLayout {

    public WebView webView;
    public TemplateJsBridge jsBridge;
    /**
     * A field initializer runs before the constructor body, so this client exists when the
     * constructor installs it.
     */
    public WebViewClient webViewClient = new TemplateWebViewClient(this);

    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public TemplateAdController.TemplateAdActionListener actionListener;

    public TemplateAdView(Context context) {
        super(context, null, 0);
        webView = new WebView(context);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadTemplate(String template) {
        // A null or empty template leaves the page blank and creates no bridge.
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // The bridge captures the listeners' current values, so later setter calls don't reach the
        // page. Each call registers a new bridge under the same name.
        jsBridge = new TemplateJsBridge(interactionListener, actionListener);
        webView.addJavascriptInterface(jsBridge, "JSHandler");
        webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);
    }

    public void setTemplateAdInteractionListener(TemplateAd.TemplateAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateAdActionListener listener) {
        actionListener = listener;
    }

}
