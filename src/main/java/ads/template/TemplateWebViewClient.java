/*
 * Adds no overrides, so the template WebView gets stock WebViewClient behavior.
 */
package ads.template;

import android.webkit.WebViewClient;

public class TemplateWebViewClient extends WebViewClient {

    public TemplateWebViewClient(TemplateAdView templateAdView) {
    }

}
