/*
 * Shared fixture for the ad tests. Before each test it turns on Robolectric's visible-windows flag
 * and opens a plain Activity whose content is a FrameLayout container; after the test it restores
 * the flag's earlier value. The inner Listener implements the splash, template and banner listener
 * interfaces and appends one short tag per call to events, so tests can assert the exact call
 * order or count tags. Helpers advance the main looper's clock, send ad requests through
 * AdManager, find views by resource name and read the feedback records that the ad SDK stores in
 * shared preferences.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.brivaza.mingxingbizhi.AppTest;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import adsdk.loader.manager.AdManager;
import adsdk.loader.model.AdRequest;
import app.util.AppUtilKt;

/** A visible host activity with a container, a log of the ad listeners' calls and the stored ad feedback. */
public abstract class AdTestBase extends AppTest {

    /** Robolectric marks its windows visible to the app (View.getWindowVisibility) only with this property. */
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";

    /**
     * A copy-on-write list lets listener calls append while a test reads or compares the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** The main looper's clock at the last onAdShow. */
    volatile long shownAt;
    final Listener listener = new Listener();
    /**
     * The controller is kept so tests can drive the host's lifecycle, for example pause, stop and
     * destroy.
     */
    ActivityController<Activity> host;
    FrameLayout container;
    /**
     * Holds the property's value before the test, or null if it was unset.
     */
    private String windowsVisible;

    @Before
    public void openHost() {
        // setProperty returns the previous value, which restoreWindows puts back; the flag is set
        // before the host activity is built.
        windowsVisible = System.setProperty(WINDOWS_VISIBLE, "true");
        host = Robolectric.buildActivity(Activity.class).setup();
        container = new FrameLayout(host.get());
        host.get().setContentView(container);
    }

    @After
    public void restoreWindows() {
        // When the property was unset before, it is cleared, because System.setProperty throws on
        // a null value.
        if (windowsVisible == null) {
            System.clearProperty(WINDOWS_VISIBLE);
        } else {
            System.setProperty(WINDOWS_VISIBLE, windowsVisible);
        }
    }

    /**
     * Builds an AdRequest for the given type and slot and hands it to the AdManager singleton; the
     * results come back through callback.
     */
    static void request(int type, String slot, AdLoadCallback callback) {
        AdRequest request = new AdRequest();
        request.adType = type;
        request.slotId = slot;
        request.callback = callback;
        AdManager.getInstance().request(request);
    }

    static void tick(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs every task that falls
        // due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like waitFor, but lets the main looper's clock run (never faster than real time), for delayed work. */
    static void waitTicking(String what, BooleanSupplier condition) {
        // A real-time limit of 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round advances the looper by 20 ms and also sleeps 20 ms, so looper time never
            // gets ahead of real time: fifty rounds move the clock one second and take at least
            // one second.
            tick(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run for a second of real time, for work that must not come. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition depends only on real time, so this runs about fifty ticks of 20 ms while
        // background threads keep working.
        waitTicking("a second", () -> System.currentTimeMillis() >= end);
    }

    static <T extends View> T find(View root, String idName) {
        // Resolves the id by name at run time through AppUtilKt.getIdResId.
        return root.findViewById(AppUtilKt.getIdResId(idName));
    }

    static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    static Intent started() {
        // Takes the next recorded activity start, so each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    int count(String event) {
        // Counts exact matches only, so tags carrying a code, such as "loadFailed 3", are counted
        // only under their full text.
        return Collections.frequency(events, event);
    }

    /** The stored feedback records, each as "ACTION adId". */
    static List<String> records() {
        List<String> out = new ArrayList<>();
        try {
            // A missing key reads as "[]", which gives an empty list; optString turns a missing
            // adId into an empty string.
            JSONArray records = new JSONArray(RuntimeEnvironment.getApplication()
                    .getSharedPreferences("mimosdk_adfeedback", 0).getString("records", "[]"));
            for (int i = 0; i < records.length(); i++) {
                out.add(records.getJSONObject(i).getString("action") + " " + records.getJSONObject(i).optString("adId"));
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** Every ad listener a caller implements, logging its calls into events. */
    class Listener implements SplashAd.SplashAdListener, TemplateAd.TemplateAdLoadListener,
            TemplateAd.TemplateAdInteractionListener, BannerAd.BannerLoadListener, BannerAd.BannerInteractionListener {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { events.add("loadFailed " + code); }
        /**
         * One method serves every interface that declares onAdShow, so all of their impressions
         * log the same tag.
         */
        public void onAdShow() {
            // Under Robolectric uptimeMillis follows the main looper's clock, which lets
            // BannerAdTest work out how long remains until the next refresh.
            shownAt = SystemClock.uptimeMillis();
            events.add("show");
        }
        public void onAdClick() { events.add("click"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdRenderFailed() { events.add("renderFailed"); }
        /**
         * Two overloads with the same name log different tags, so calls with a code stay
         * distinguishable.
         */
        public void onAdRenderFailed(int code, String message) { events.add("renderFailed " + code); }
        public void onBannerAdLoadSuccess() { events.add("bannerLoaded"); }
        public void onRenderSuccess() { events.add("render"); }
        public void onRenderFail(int code, String message) { events.add("renderFail " + code); }
        public void onAdDismiss() { events.add("dismiss"); }
    }
}
