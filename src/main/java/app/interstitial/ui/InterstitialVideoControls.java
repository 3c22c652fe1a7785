/*
 * Relays playback events from an interstitial video view to the owning ad's state, and draws the
 * countdown, mute and skip controls. The listener field is cast to InterstitialCallback, and each
 * event updates the playing flag in its owner's stateHelper, then forwards to an optional video
 * listener. Progress events store the elapsed time and redraw the countdown, and that time later
 * decides whether a tap on the countdown may skip. Ending, stopping and skipping all go through
 * finishPlayback, which completes the controller, stops the video and may close the ad.
 */
package app.interstitial.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.ads.core.internal.impl.ad.interstitial.InterstitialCallback;
import sdk.ads.core.internal.impl.ad.interstitial.VideoStateHelper;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import analytics.track.ActionType;
import sdk.ads.core.base.internal.reward.AdEventDispatcher;
import app.util.AppUtilKt;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

public class InterstitialVideoControls
        implements View.OnClickListener, AdEventDispatcher.EventListener {
    public Context context;
    /**
     * Every handler casts this to InterstitialCallback when it is non-null; when it is null, the
     * state helper is never touched.
     */
    public InterstitialVideoView.PlaybackListener listener;
    public InterstitialVideoView videoView;
    public FeedbackStore<AdInfo> feedbackStore;

    public AdInfo adInfo;
    public ImageView coverImage,
            volumeIcon;
    public View privacy;
    public TextView progressText,
            durationText, endText, countDownView, skipText;

    /**
     * Milliseconds played, as last reported by onProgress and reset to 0 on start; a skip tap
     * needs at least 5000.
     */
    public long elapsedMillis;

    public InterstitialVideoControls(
            Context context, InterstitialVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
        this.feedbackStore = new FeedbackStore<>(this.context, "mimosdk_adfeedback");
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onPlayStart() {
        // Resetting here stops a replay from keeping the previous run's skip eligibility.
        this.elapsedMillis = 0;
        if (this.listener != null) {
            InterstitialCallback callback = (InterstitialCallback) this.listener;
            VideoStateHelper.setPlaying(callback.owner.stateHelper, true);
            if (VideoStateHelper.getVideoListener(callback.owner.stateHelper) != null) {
                VideoStateHelper.getVideoListener(callback.owner.stateHelper).onVideoStart();
            }
        }
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayResume() {
        if (this.listener != null) {
            InterstitialCallback callback = (InterstitialCallback) this.listener;
            VideoStateHelper.setPlaying(callback.owner.stateHelper, true);
            if (VideoStateHelper.getVideoListener(callback.owner.stateHelper) != null) {
                VideoStateHelper.getVideoListener(callback.owner.stateHelper).onVideoResume();
            }
        }
    }

    @Override
    public void onPlayPause() {
        if (this.listener != null) {
            InterstitialCallback callback = (InterstitialCallback) this.listener;
            VideoStateHelper.setPlaying(callback.owner.stateHelper, false);
            if (VideoStateHelper.getVideoListener(callback.owner.stateHelper) != null) {
                VideoStateHelper.getVideoListener(callback.owner.stateHelper).onVideoPause();
            }
        }
    }

    /**
     * The natural end, an external stop and a skip all share this path; the playing flag is
     * cleared before onVideoEnd, so listeners already see a stopped state.
     */
    public final void finishPlayback() {
        if (this.listener != null) {
            InterstitialCallback callback = (InterstitialCallback) this.listener;
            VideoStateHelper.setPlaying(callback.owner.stateHelper, false);
            VideoStateHelper.getController(callback.owner.stateHelper).complete();
            if (VideoStateHelper.getVideoListener(callback.owner.stateHelper) != null) {
                VideoStateHelper.getVideoListener(callback.owner.stateHelper).onVideoEnd();
            }
        }
        this.videoView.stopVideo();

        // adInfo is dereferenced here even without a listener, so it must be set before playback
        // can end.
        if (adInfo.shouldCloseOnEnd() && this.listener != null) {
            VideoStateHelper.close(((InterstitialCallback) this.listener).owner.stateHelper);
        }
    }

    @Override
    public void onPlayEnd() {
        finishPlayback();
    }

    @Override
    public void onPlaybackStop() {
        finishPlayback();
    }

    @Override
    public void onProgress(int current, int max) {
        this.elapsedMillis = current;

        // Clamping stops an overshooting position from showing a negative count; for example, max
        // 15000 and current 5200 give 9800 ms, which rounds to "10", and because 5200 ≥ 5000 the
        // skip label is appended.
        int remaining = Math.max(max - current, 0);
        String text = String.valueOf(Math.round(remaining / 1000d));
        if (current >= 5000) {
            text += " | 跳过";
        }
        this.countDownView.setText(text);
    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The icon is selected while sound is on, so its selected state is the inverse of muted.
        this.volumeIcon.setSelected(!muted);
    }

    @Override
    public void hideVolumeIcon() {
        ImageView view = this.volumeIcon;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids are looked up by resource name on each click, so the layout must define these names.
        if (viewId == AppUtilKt.getIdResId("mimo_interstitial_iv_volume_button")) {
            setMuted(!this.videoView.muted);
        } else if (viewId == AppUtilKt.getIdResId("mimo_interstitial_tv_count_down")) {
            // Skipping needs 5000 ms played, as when the skip label shows; earlier taps on the
            // countdown are ignored.
            if (this.elapsedMillis >= 5000) {
                finishPlayback();
                // The skip is recorded only after playback has finished, through the store created
                // in the constructor.
                this.feedbackStore.track(ActionType.SKIP, adInfo, null);
            }
        }
    }

}
