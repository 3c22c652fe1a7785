package app.feed.runnable;

import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;

/**
 * Runnable that starts the video of the given feed video view.
 */
public class FeedVideoStarter implements Runnable {
    public final FeedVideoView videoView;

    public FeedVideoStarter(FeedVideoView view) {
        videoView = view;
    }

    @Override
    public void run() {
        // Wraps the static start call so it can be posted or scheduled later.
        FeedVideoView.startVideo(videoView);
    }

}
