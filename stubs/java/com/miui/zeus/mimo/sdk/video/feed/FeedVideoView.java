// Stand-in for the outside ad SDK's feed video view, written from its caller (FeedVideoStarter).
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FeedVideoView extends VideoView {

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void startVideo(FeedVideoView view) {
        view.start();
    }
}
