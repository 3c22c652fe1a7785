/*
 * Exercises the interstitial video controls against the mimo_interstitial_video layout and a
 * VideoStateHelper whose controller and listener callbacks append their names to events. It also
 * checks that FeedVideoStarter starts a feed video when it runs. Each interstitial test must call
 * controls() first. That call sets the layout and makes the controls the click listener of the
 * volume icon and the count-down view. It then links the controls to the state helper through
 * InterstitialCallback and starts the video. The tests then drive playback by calling onPlayStart,
 * onProgress and the other callbacks directly, with positions in milliseconds.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import app.feed.runnable.FeedVideoStarter;
import app.interstitial.ui.InterstitialVideoControls;
import app.util.AppUtilKt;
import sdk.ads.core.internal.impl.ad.interstitial.InterstitialCallback;
import sdk.ads.core.internal.impl.ad.interstitial.VideoStateHelper;

/** The interstitial video's controls (InterstitialVideoControls) and the feed video's starter. */
public class VideoAdTest extends AdTestBase {

    /**
     * The fields are set by controls() and read by the assertions, so they are only valid after
     * that call.
     */
    private InterstitialVideoView video;
    private ImageView volume;
    private TextView countDown;
    private VideoStateHelper state;

    private InterstitialVideoControls controls(boolean closeOnEnd) throws JSONException {
        host.get().setContentView(AppUtilKt.getLayoutId("mimo_interstitial_video"));
        View root = host.get().getWindow().getDecorView();
        video = find(root, "mimo_interstitial_video_view");
        InterstitialVideoControls controls = new InterstitialVideoControls(host.get(), video);
        // Ad 501 is the id expected in the SKIP record. closeOnEnd decides whether close follows
        // complete and end.
        controls.adInfo = AdInfo.fromJson(new JSONObject().put("id", 501).put("closeOnEnd", closeOnEnd));
        controls.volumeIcon = volume = find(root, "mimo_interstitial_iv_volume_button");
        controls.countDownView = countDown = find(root, "mimo_interstitial_tv_count_down");
        // Clicks on both the volume icon and the count-down go to the controls.
        volume.setOnClickListener(controls);
        countDown.setOnClickListener(controls);
        state = new VideoStateHelper(new VideoStateHelper.Controller() {
            public void complete() { events.add("complete"); }
            public void close() { events.add("close"); }
        }, new VideoStateHelper.VideoListener() {
            public void onVideoStart() { events.add("start"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoEnd() { events.add("end"); }
        });
        controls.listener = new InterstitialCallback(new InterstitialCallback.Owner(state));
        video.start();
        return controls;
    }

    @Test
    public void interstitialCountsDownMutesAndIsSkippedAfterFiveSeconds() throws JSONException {
        InterstitialVideoControls controls = controls(true);
        controls.onPlayStart();
        assertTrue(state.playing);
        controls.onPlayPause();
        assertFalse(state.playing);
        controls.onPlayResume();
        // At 3400 of 15000 ms, 11600 ms remain and show as 12, rounded up. With under 5000 ms
        // played the label offers no skip, so the click below adds no event.
        controls.onProgress(3400, 15000);
        assertEquals("12", countDown.getText().toString());
        countDown.performClick();
        // The first click mutes the video and clears the icon's selected state. The second click
        // unmutes it and selects the icon again, so selected goes with sound on.
        volume.performClick();
        assertTrue(video.muted);
        assertFalse(volume.isSelected());
        volume.performClick();
        assertFalse(video.muted);
        assertTrue(volume.isSelected());

        controls.onProgress(6000, 15000);
        // At 6000 ms played, 9000 ms remain, shown as 9 with the skip suffix. Because closeOnEnd
        // is true, the click yields complete, end and close, and it stops the VideoView.
        assertEquals("9 | 跳过", countDown.getText().toString());
        countDown.performClick();
        assertEquals(List.of("start", "pause", "resume", "complete", "end", "close"), events);
        assertFalse(state.playing);
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(List.of("SKIP 501"), records());
    }

    @Test
    public void skipNeedsFiveSecondsPlayedAndTheEndClosesOnlyAnAdThatSaysSo() throws JSONException {
        InterstitialVideoControls controls = controls(false);
        controls.onPlayStart();
        // 4999 and 5000 ms pin the skip threshold at exactly five seconds played. 10001 ms
        // remaining shows 10 with no skip, while 10000 shows 10 with skip.
        controls.onProgress(4999, 15000);
        assertEquals("10", countDown.getText().toString());
        countDown.performClick();
        assertEquals(List.of("start"), events);
        controls.onProgress(5000, 15000);
        assertEquals("10 | 跳过", countDown.getText().toString());
        countDown.performClick();
        // With closeOnEnd false the skip gives complete and end but no close.
        assertEquals(List.of("start", "complete", "end"), events);

        events.clear();
        controls.onPlayStart();
        // A natural end takes the same path without close and adds no record, so SKIP 501 is still
        // the only record.
        controls.onPlayEnd();
        assertEquals(List.of("start", "complete", "end"), events);
        assertEquals(List.of("SKIP 501"), records());
    }

    @Test
    public void feedVideoStarterStartsTheFeedVideo() {
        FeedVideoView feed = new FeedVideoView(host.get());
        container.addView(feed);
        // post() only queues the starter, so the video is not started until the main looper is
        // idled below.
        feed.post(new FeedVideoStarter(feed));
        assertNotEquals(ShadowVideoView.START, shadowOf(feed).getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, shadowOf(feed).getCurrentVideoState());
    }
}
