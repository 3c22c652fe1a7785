// Stand-in for the outside ad SDK's interstitial video view, written from its caller
// (InterstitialVideoControls). setMute and stopVideo call no listener back: the controls call them
// from their own onMuteChanged and onPlaybackStop.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class InterstitialVideoView extends VideoView {

    public boolean muted;
    private MediaPlayer player;

    public InterstitialVideoView(Context context) {
        super(context);
        init();
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                setMute(muted);
            }
        });
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void stopVideo() {
        stopPlayback();
        player = null;
    }

    /**
     * The ad's listener for this view's playback.
     */
    public interface PlaybackListener {
    }
}
