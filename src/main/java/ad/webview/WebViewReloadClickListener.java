/*
 * Click listener that has the web view activity reload its page through the static reload helper.
 */
package ad.webview;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class WebViewReloadClickListener implements View.OnClickListener {
  public final WebViewActivity activity;

  public WebViewReloadClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    WebViewActivity.reload(this.activity);
  }
}
