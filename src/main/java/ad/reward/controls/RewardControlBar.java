/*
 * Runs the control bar of a rewarded video ad. It takes playback events from the dispatcher, which
 * it ignores, shows a seconds countdown, and toggles mute. A mute change, from an event or from a
 * click on the volume button, goes to the dispatcher and sets the volume icon's selected state, so
 * the icon is selected while sound is on. The view fields are public and set outside the
 * constructor, and the countdown and mute methods use them without null checks.
 */
package ad.reward.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtilKt;
import sdk.ads.core.base.internal.reward.AdEventDispatcher;

public class RewardControlBar implements View.OnClickListener, AdEventDispatcher.EventListener {

    public Context context;

    public AdEventDispatcher dispatcher;

    public ImageView volumeIcon;

    public TextView countdownText;

    public View rootView;


    public RewardControlBar(Context context, AdEventDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }


    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        dispatcher.setMute(isMute);
        volumeIcon.setSelected(!isMute);
    }

    // Shows the remaining time in whole seconds
    @Override
    public void updateCountdown(int playedMs, int totalMs) {
        // For totalMs 10400 and playedMs 2000, the 8400 ms left rounds to 8 seconds. Played time
        // past the total clamps to 0 instead of going negative.
        double remainSec = Math.round((Math.max(totalMs - playedMs, 0)) / 1000.0);
        countdownText.setText(Math.round(remainSec) + "秒");
    }


    public void updateMuteState(boolean muted) {
        dispatcher.setMute(muted);
        volumeIcon.setSelected(!muted);
    }

    @Override
    public void hideVolumeIcon() {
        if (volumeIcon != null) {
            volumeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtilKt.getIdResId("mimo_reward_iv_volume_button")) {
            // The new state comes from the dispatcher's muted flag, not from the icon.
            updateMuteState(!dispatcher.muted);
        }
    }
}
