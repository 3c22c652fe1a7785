/*
 * Click listener that finishes the given web view activity on any click, which closes the page.
 */
package ad.webview;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class WebViewCloseClickListener implements View.OnClickListener {
  public final WebViewActivity activity;

  public WebViewCloseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
