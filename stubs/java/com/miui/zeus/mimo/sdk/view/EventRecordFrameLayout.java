// Stand-in for the ad SDK's facade, written from its callers: the root of layout
// mimo_splash_view_ad, which keeps the last touch on it for the CLICK report.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ad.event.TouchInfo;

public class EventRecordFrameLayout extends FrameLayout {

    private TouchInfo touchInfo;

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches on any child pass through here first, so a click on the skip or ad area is recorded
     * too: down and up positions on the screen and this view's size.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInfo = new TouchInfo();
            touchInfo.downX = (int) event.getRawX();
            touchInfo.downY = (int) event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touchInfo != null) {
            touchInfo.upX = (int) event.getRawX();
            touchInfo.upY = (int) event.getRawY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The last touch, or null when the view has not been touched.
     */
    public TouchInfo getViewEventInfo() {
        return touchInfo;
    }
}
