/*
 * Turns a WebView download into a VIEW intent for its url. The intent targets the browser activity
 * that the activity resolves, or the stock browser component when none is found. The intent starts
 * in a new task. Any failure, such as no activity being able to take the intent, is logged and the
 * download is dropped.
 */
package ad.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.DownloadListener;

import ads.sdk.core.internal.impl.util.AdLog;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class WebViewDownloadListener implements DownloadListener {
  public final WebViewActivity activity;

  public WebViewDownloadListener(WebViewActivity activity) {
    this.activity = activity;
  }

  // Hands the download to a browser, falling back to the stock one
  @Override 
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    AdLog.debug(WebViewActivity.TAG, new Object[] { "download find! url is ", url });
    try {
      ActivityInfo browserActivityInfo = WebViewActivity.resolveBrowserActivity(this.activity, this.activity);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.setClassName(
          browserActivityInfo != null ?  browserActivityInfo.packageName : "com.android.browser", 
          browserActivityInfo != null ?  browserActivityInfo.name : "com.android.browser.BrowserActivity");
      
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (Exception e) {
      AdLog.error(WebViewActivity.TAG, "onDownloadStart e : ", e);
    }
  }
}
