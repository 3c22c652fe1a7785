/*
 * Ties the interstitial player's playback listener to the ad that owns the video. It does so
 * through a final Owner, whose VideoStateHelper holds that video's state.
 */
package sdk.ads.core.internal.impl.ad.interstitial;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

/**
 * The interstitial ad's playback listener: its owner is the ad whose video state the player's
 * events drive (InterstitialVideoControls reaches it through owner.stateHelper).
 */
public class InterstitialCallback implements InterstitialVideoView.PlaybackListener {

    public final Owner owner;

    public InterstitialCallback(Owner owner) {
        this.owner = owner;
    }

    /**
     * The interstitial ad showing the video, with the state of that video.
     */
    public static class Owner {

        /**
         * Final and set at construction, so every event through this owner reaches the same video
         * state.
         */
        public final VideoStateHelper stateHelper;

        public Owner(VideoStateHelper stateHelper) {
            this.stateHelper = stateHelper;
        }
    }
}
