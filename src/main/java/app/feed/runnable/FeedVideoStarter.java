package app.feed.runnable;

import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;

/**
 * Runnable that starts the video of the given feed video view.
 */
public class FeedVideoStarter implements Runnable {
    public final FeedVideoView f_view;

    public FeedVideoStarter(FeedVideoView view) {
        f_view = view;
    }

    @Override
    public void run() {
        // Wraps the static start call so it can be posted or scheduled later.
        FeedVideoView.startVideo(f_view);
    }

}
