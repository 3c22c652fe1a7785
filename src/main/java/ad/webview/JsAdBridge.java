/*
 * Exposes click and close callbacks to page JavaScript. Each one only writes a debug log line.
 */
package ad.webview;

import android.webkit.JavascriptInterface;

import ads.sdk.core.internal.impl.util.AdLog;

public class JsAdBridge {
  public static final String TAG = "g";

  @JavascriptInterface
  public void onClick() {
    AdLog.debug(TAG, "H5 ad onClick");
  }

  @JavascriptInterface
  public void onClose() {
    AdLog.debug(TAG, "H5 ad onClose");
  }

}
