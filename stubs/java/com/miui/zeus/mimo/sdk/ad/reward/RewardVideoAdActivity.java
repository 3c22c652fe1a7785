// Stand-in for the outside ad SDK's reward video screen, written from its caller (RewardVideoLoader,
// which starts it with the ad in "key_baseadinfo" and the listener in RewardAdCache). It shows the
// cover, plays the main video with the project's RewardControlBar over it, and tells the listener,
// on the main thread: onAdPresent and onVideoStart on show, onVideoComplete at the video's end,
// onAdClick on a tap, onVideoPause when the screen is left, onAdFailed on a player error,
// onAdDismissed on close (the close button or back).
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import ad.reward.controls.RewardControlBar;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import app.reward.loader.RewardAdCache;
import app.util.AppUtilKt;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import sdk.ads.core.base.internal.reward.AdEventDispatcher;
import sdk.ads.core.base.internal.util.AnimConfig;

public class RewardVideoAdActivity extends Activity {

    public static final String KEY_AD_INFO = "key_baseadinfo";

    private AdInfo adInfo;
    private RewardVideoAd.RewardVideoInteractionListener listener;
    private VideoView videoView;
    private ImageView coverView;
    private RewardControlBar controlBar;
    private MediaPlayer player;
    private boolean completed;
    private boolean paused;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            controlBar.updateCountdown(videoView.getCurrentPosition(), videoView.getDuration());
            handler.postDelayed(this, AnimConfig.INTERVAL_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adInfo = getIntent().getParcelableExtra(KEY_AD_INFO);
        listener = RewardAdCache.getInstance().listenerMap.get(adInfo.getAdId());
        setContentView(AppUtilKt.getLayoutId("mimo_reward_activity"));
        videoView = findViewById(AppUtilKt.getIdResId("mimo_reward_video_view"));
        coverView = findViewById(AppUtilKt.getIdResId("mimo_reward_iv_cover"));

        controlBar = new RewardControlBar(this, new PlayerDispatcher());
        controlBar.rootView = findViewById(AppUtilKt.getIdResId("mimo_reward_root"));
        controlBar.volumeIcon = findViewById(AppUtilKt.getIdResId("mimo_reward_iv_volume_button"));
        controlBar.countdownText = findViewById(AppUtilKt.getIdResId("mimo_reward_tv_count_down"));
        controlBar.volumeIcon.setOnClickListener(controlBar);
        controlBar.updateMuteState(false);

        if (!TextUtils.isEmpty(adInfo.getCoverLocalPath())) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(adInfo.getCoverLocalPath()));
        }
        View.OnClickListener adClick = v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        };
        videoView.setOnClickListener(adClick);
        coverView.setOnClickListener(adClick);
        findViewById(AppUtilKt.getIdResId("mimo_reward_tv_close")).setOnClickListener(v -> close());

        videoView.setOnPreparedListener(mp -> {
            player = mp;
            controlBar.dispatcher.setMute(controlBar.dispatcher.muted);
            coverView.setVisibility(View.GONE);
            controlBar.onVideoReady();
            handler.post(countdownTick);
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            handler.removeCallbacks(countdownTick);
            controlBar.updateCountdown(videoView.getDuration(), videoView.getDuration());
            controlBar.onVideoComplete();
            coverView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onVideoComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(countdownTick);
            controlBar.onVideoError();
            if (listener != null) {
                listener.onAdFailed("video error " + what + "/" + extra);
            }
            return true;
        });
        videoView.setVideoPath(adInfo.getMainLocalPath());
        videoView.start();
        if (listener != null) {
            listener.onAdPresent();
            listener.onVideoStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            videoView.start();
            controlBar.onVideoResume();
            if (player != null) {
                handler.post(countdownTick);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!completed && !isFinishing() && videoView.isPlaying()) {
            paused = true;
            videoView.pause();
            handler.removeCallbacks(countdownTick);
            controlBar.onVideoPause();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownTick);
        videoView.stopPlayback();
        super.onDestroy();
    }

    private void close() {
        handler.removeCallbacks(countdownTick);
        if (listener != null) {
            listener.onAdDismissed();
        }
        finish();
    }

    /**
     * Mutes the video's player as well as keeping the flag.
     */
    private class PlayerDispatcher extends AdEventDispatcher {
        @Override
        public void setMute(boolean mute) {
            super.setMute(mute);
            if (player != null) {
                float volume = mute ? 0f : 1f;
                player.setVolume(volume, volume);
            }
        }
    }
}
