/*
 * WebView client that shows the activity's error view when the main page fails to load, and sends
 * links that aren't web links to other apps. The two onReceivedError overloads are split by API
 * level so each failure is handled once. API 23 and up use the request-based callback, limited to
 * the main frame. Older levels use the legacy callback. Links with http: or https: prefixes load
 * in the WebView. Any other link becomes a browsable VIEW intent in a new task and is never loaded
 * here, even if no app accepts it.
 */
package ad.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.sdk.core.internal.impl.util.AdLog;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class WebViewErrorClient extends WebViewClient {
  public final WebViewActivity activity;

  public WebViewErrorClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  // API 23+: only errors of the main frame count
  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame()) {
      AdLog.error(WebViewActivity.TAG,
          String.format("onReceivedError failingUrl : %s, errorCode : %s", new Object[] {
              request.getUrl().toString(), Integer.valueOf(error.getErrorCode()) }));
      WebViewActivity.showErrorView(this.activity);
    }
  }

  // Below API 23 the legacy callback reports the error
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    if (Build.VERSION.SDK_INT < 23) {
      AdLog.error(WebViewActivity.TAG,
          String.format("onReceivedError failingUrl : %s, errorCode : %s", new Object[] {failingUrl, Integer.valueOf(errorCode)}));
      WebViewActivity.showErrorView(this.activity);
    }
  }

  // Non-http(s) schemes are handed to the system
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    AdLog.debug(WebViewActivity.TAG, new Object[] { "shouldOverrideUrlLoading : url ", url });
    // The prefix check is case-sensitive, so an "HTTP:" url takes the intent path.
    if (url.startsWith("http:") || url.startsWith("https:")) {
      return false;
    }
    try {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setComponent(null);
      intent.setSelector(null);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(intent);
    } catch (Exception e) {
      AdLog.error(WebViewActivity.TAG, "shouldOverrideUrlLoading e : ", e);
    }
    return true;
  }
}
