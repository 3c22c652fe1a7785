/*
 * Holds an interstitial video's state and changes it through static helpers that take the
 * instance. setPlaying flips the playing flag, and the getters hand out the listener and the
 * controller. close forwards to the controller.
 */
package sdk.ads.core.internal.impl.ad.interstitial;

/**
 * The state of an interstitial ad's video: whether it plays, the app's video listener (may be
 * null) and the controller of the ad's window, which is told when the video is complete and closes
 * the ad.
 */
public class VideoStateHelper {

    public boolean playing;
    /**
     * Not final, unlike controller, so the listener can be replaced after construction.
     */
    public VideoListener videoListener;
    public final Controller controller;

    public VideoStateHelper(Controller controller, VideoListener videoListener) {
        this.controller = controller;
        this.videoListener = videoListener;
    }

    public static void setPlaying(VideoStateHelper helper, boolean playing) {
        // Only stores the flag; no listener or controller is told of the change here.
        helper.playing = playing;
    }

    public static VideoListener getVideoListener(VideoStateHelper helper) {
        return helper.videoListener;
    }

    public static Controller getController(VideoStateHelper helper) {
        return helper.controller;
    }

    /**
     * Only delegates; the helper keeps no closed flag, so a second call reaches the controller
     * again.
     */
    public static void close(VideoStateHelper helper) {
        helper.controller.close();
    }

    /**
     * The app's listener for the interstitial video.
     */
    public interface VideoListener {
        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoEnd();
    }

    /**
     * The ad's window: complete() when the video has played to its end or was skipped, close() to
     * close the ad.
     */
    public interface Controller {
        void complete();

        void close();
    }
}
