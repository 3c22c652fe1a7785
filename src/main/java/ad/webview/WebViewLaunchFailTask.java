/*
 * Runnable that records an H5 launch-failure action with the activity's tracker and ad info each
 * time it runs.
 */
package ad.webview;

import analytics.track.ActionType;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class WebViewLaunchFailTask implements Runnable {
  public final WebViewActivity activity;

  public WebViewLaunchFailTask(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    WebViewActivity.getTracker(activity).trackAction(ActionType.APP_H5_LAUNCH_FAIL, WebViewActivity.getAdInfo(activity));
  }
}
