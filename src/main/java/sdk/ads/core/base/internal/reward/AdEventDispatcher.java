/*
 * Stores one mute flag for an ad video and declares the listener for that video's playback events;
 * the flag and the listener share no state.
 */
package sdk.ads.core.base.internal.reward;

/**
 * Holds an ad video's mute state; its EventListener receives the video's events. setMute does not
 * call the listener back.
 */
public class AdEventDispatcher {

    /**
     * Public and written only by setMute here, so readers see the last value passed in.
     */
    public boolean muted;

    public void setMute(boolean mute) {
        muted = mute;
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles and ignores the rest.
     */
    public interface EventListener {
        default void onVideoReady() {}
        default void onVideoPause() {}
        default void onVideoResume() {}
        default void onVideoStop() {}
        default void onVideoError() {}
        default void onVideoComplete() {}
        default void onAdSkip() {}
        default void updateCountdown(int playedMs, int totalMs) {}
        default void onAdShown() {}
        default void onPlayStart() {}
        default void onPlayStop() {}
        default void onPlayResume() {}
        default void onPlayPause() {}
        default void onPlayEnd() {}
        default void onPlaybackStop() {}
        default void onProgress(int current, int max) {}
        default void hideVolumeIcon() {}
        default void onMuteChanged(boolean muted) {}
    }
}
