/*
 * Polls a view on a Handler until it has stayed at least half visible long enough, then reports
 * one impression through the callback. Each run checks window visibility, attachment to the window
 * and the view's on-screen rect. While the view is visible, the first visible time is kept and the
 * task reposts itself every tenth of the AnimConfig interval until AnimConfig.isElapsed accepts
 * that time against exposureMillis. Any run that finds the view not visible resets the timer.
 * After an impression, later runs return at once. A null target clears the timer and does not
 * reschedule, so polling stops.
 */
package ad.webview;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ads.sdk.core.internal.impl.util.AdLog;
import sdk.ads.core.base.internal.util.AnimConfig;

public class ImpressionMonitorTask implements Runnable {
  public static final String TAG = "f";
  
  public final int exposureMillis = AnimConfig.INTERVAL_MILLIS / 2;
  
  public Handler handler;
  
  public ImpressionCallback callback;
  
  public long firstVisibleTime = 0L;
  
  public View targetView;
  
  public boolean impressionRecorded= false;

  public ImpressionMonitorTask(Handler handler, View targetView, ImpressionCallback callback) {
    this.handler = handler;
    this.callback = callback;
    this.targetView = targetView;
  }

  @Override
  public void run() {
    if (this.impressionRecorded)
      return; 
    AdLog.info(TAG, "execute MonitorImpressTask");
    View view = this.targetView;
    boolean visible = false;
    if (view == null) {
      this.firstVisibleTime = 0L;
      return;
    }
    if (targetView != null) {
      if (Build.VERSION.SDK_INT >= 19 
          && this.targetView.getWindowVisibility() == View.VISIBLE 
          && this.targetView.isAttachedToWindow()) {
        Rect rect = new Rect();
        if (targetView != null) {
          boolean hasVisibleRect = targetView.getGlobalVisibleRect(rect);
          int width = targetView.getMeasuredWidth();
          int height = targetView.getMeasuredHeight();
          // Visible means at least half of the view's height is on screen
          if (!hasVisibleRect || height <= 0 || width <= 0) {
            visible = false;
          } else {
            // Only height is checked: for a view 200 px tall, a visible rect 100 px tall passes
            // and 99 px does not.
            visible = ((rect.bottom - rect.top) >= height * 0.5d);
          }
        }
      }
    }
    if (visible) {
      long now = System.currentTimeMillis();
      if (this.firstVisibleTime == 0L)
        this.firstVisibleTime = now; 
      if (AnimConfig.isElapsed(firstVisibleTime, exposureMillis)) {
        // Pending posts of this task are removed before the callback, so no later run follows the
        // impression.
        handler.removeCallbacks(this);
        this.impressionRecorded = true;
        callback.onImpressed();
      } else {
        handler.postDelayed(this, AnimConfig.INTERVAL_MILLIS / 10L);
      } 
    } else {
      handler.postDelayed(this, AnimConfig.INTERVAL_MILLIS / 10L);
      this.firstVisibleTime = 0L;
      this.impressionRecorded = false;
    } 
  }

  public interface ImpressionCallback {
    void onImpressed();
  }
}
