/*
 * Checks what gets tracked while ads run: the feedback records a splash leaves in the
 * mimosdk_adfeedback preferences, and the diagnosis reports EventTracker hands to the analytics
 * Tracker. Tracker.tracked is a static list that keeps growing across tests. Each test therefore
 * takes its size when the instance is created and looks only at reports added after that, matching
 * them by the r field. The second test sets the global OptOutState flag and restores it in
 * finally, so later tests see it cleared.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.ads.sdk.core.common.util.AppContext;
import com.ads.sdk.core.common.util.OptOutState;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import ads.splash.SplashAdLoader;
import ads.splash.SplashLoadCallback;
import adsdk.loader.model.AdRequest;
import analytics.track.EventTracker;

/** Ad feedback kept in mimosdk_adfeedback, and diagnosis reports sent to the analytics SDK by EventTracker. */
public class TrackingTest extends AdTestBase {

    /**
     * JUnit 4 creates a new instance for each test, so this snapshot skips every report left by
     * earlier tests.
     */
    private final int reportsBefore = Tracker.tracked.size();

    private Tracker.Tracked tracked(String reason) {
        // Reports arrive from another thread, so this waits until a report with the reason
        // appears. It then returns the first such report after the snapshot.
        waitFor("the " + reason + " report", () -> Tracker.tracked.stream().skip(reportsBefore)
                .anyMatch(t -> reason.equals(t.fields.get("r"))));
        return Tracker.tracked.stream().skip(reportsBefore).filter(t -> reason.equals(t.fields.get("r"))).findFirst().get();
    }

    /**
     * Dispatches one touch at (100, 200) whose down time and event time are both now. These
     * coordinates appear in the stored touch array.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 200, 0));
    }

    @Test
    public void shownAndTouchedSplashIsStoredWithItsAdAndTouchAndDiagnosedOffTheMainThread() throws JSONException {
        SplashAdLoader loader = new SplashAdLoader();
        loader.container = container;
        loader.adListener = listener;
        request(AdRequest.TYPE_SPLASH, "splash-1", new SplashLoadCallback(loader));
        waitFor("the splash ad", () -> events.contains("show"));
        View ad = container.getChildAt(0);
        // A down followed by an up at the same point makes a click, which the listener reports as
        // click.
        touch(ad, MotionEvent.ACTION_DOWN);
        touch(ad, MotionEvent.ACTION_UP);
        waitFor("the click", () -> events.contains("click"));

        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("mimosdk_adfeedback", 0)
                .getString("records", null);
        // Index 1 is the click, because index 0 holds the VIEW record stored when the splash was
        // shown.
        JSONObject click = new JSONArray(stored).getJSONObject(1);
        // The touch array holds the two (100,200) pairs from the touches, followed by the ad
        // view's width and height. For a 1080x1920 view it would read [100,200,100,200,1080,1920].
        assertEquals("CLICK 201 [100,200,100,200," + ad.getWidth() + "," + ad.getHeight() + "]",
                click.getString("action") + " " + click.getString("adId") + " " + click.getJSONArray("touch"));
        assertTrue(click.getLong("time") > 0);

        Tracker.Tracked report = tracked("load_success");
        assertEquals("systemadsolution_sdkdiagnosislog com.miui.systemAdSolution TYPE_DEFAULT",
                report.configKey + " " + report.packageName + " " + report.idType);
        // The report must be produced on a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread().getName(), report.threadName);
        // The fields lat, url and n vary between runs, so each is checked loosely and then
        // removed. The copy keeps the report's iteration order, so the remaining fields can be
        // compared as one string.
        Map<String, Object> fields = new LinkedHashMap<>(report.fields);
        assertTrue((Long) fields.remove("lat") >= 0);
        assertTrue(((String) fields.remove("url")).endsWith("/mimo/landing/201.html"));
        assertTrue(List.of("wifi", "mobile", "none").contains(fields.remove("n")));
        assertEquals("{e=LOAD, upId=splash-1, r=load_success, adId=201, msg=, pn=com.brivaza.mingxingbizhi, ver=5.0.8, "
                + "traceId=" + AppContext.traceId + ", biz=mimo}", fields.toString());
    }

    @Test
    public void diagnosisWithoutAnAdSendsEmptyUrlAndAdIdAndOptedOutUsersAGuid() {
        // With opt-out set, the report's id type is expected to be TYPE_GUID.
        OptOutState.optedOut = true;
        try {
            // A reason made unique with nanoTime keeps this report from matching one that another
            // test left in the shared list.
            String reason = "load_fail_" + System.nanoTime();
            EventTracker.reportDiagnosis("splash-1", "LOAD", reason, 0, "no ad");
            Tracker.Tracked report = tracked(reason);
            assertEquals(LogEvent.IdType.TYPE_GUID, report.idType);
            // With no ad, url and adId must both be empty. The joined string therefore starts with
            // the space before the message.
            assertEquals(" no ad splash-1", report.fields.get("url") + "" + report.fields.get("adId") + " "
                    + report.fields.get("msg") + " " + report.fields.get("upId"));
        } finally {
            OptOutState.optedOut = false;
        }
    }
}
