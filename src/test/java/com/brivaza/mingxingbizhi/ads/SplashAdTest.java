/*
 * Tests the splash ad path. A splash request goes through SplashLoadCallback into a SplashAdLoader
 * that puts its view into the shared container. The listener appends lifecycle names to events,
 * and records() shows the stored feedback actions. show() makes the request, waits for "show" and
 * returns the container's first child. The tests cover a tap that opens the landing page, the
 * timed guard that dismisses an untouched splash, the skip button, and two load failures. Time is
 * moved forward with tick, so guardDelay and fadeDuration decide when dismissal and removal become
 * visible.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.splash.SplashAdController;
import ads.splash.SplashAdLoader;
import ads.splash.SplashLoadCallback;
import adsdk.loader.model.AdRequest;

/** Splash ads from the stand-in ad network shown by SplashAdLoader and SplashAdController. */
public class SplashAdTest extends AdTestBase {

    /**
     * Each call builds a fresh loader bound to the test's container and listener, so one test can
     * use two independent loaders.
     */
    private SplashAdLoader loader() {
        SplashAdLoader loader = new SplashAdLoader();
        loader.container = container;
        loader.adListener = listener;
        return loader;
    }

    private View show() {
        request(AdRequest.TYPE_SPLASH, "splash-1", new SplashLoadCallback(loader()));
        waitFor("the splash ad", () -> events.contains("show"));
        return container.getChildAt(0);
    }

    @Test
    public void splashShowsItsAdAndATapOpensTheLandingPage() {
        View ad = show();
        assertTrue(ad instanceof EventRecordFrameLayout);
        // The background bitmap's size is compared as a "WxH" string, so a mismatch shows both
        // numbers at once.
        Bitmap image = ((BitmapDrawable) ((ImageView) find(ad, "mimo_splash_background")).getDrawable()).getBitmap();
        assertEquals(360 + "x" + 640, image.getWidth() + "x" + image.getHeight());
        assertEquals("开屏推荐 每天一张新壁纸 广告", text(ad, "mimo_splash_title") + " " + text(ad, "mimo_splash_summary")
                + " " + text(ad, "mimo_splash_tv_adMark"));
        assertEquals(View.VISIBLE, container.getVisibility());

        // A tap on the custom area must produce click and then dismissed. It must also start
        // WebViewActivity carrying the clicked AdInfo, whose url ends with ad 201's landing page.
        find(ad, "mimo_splash_custom_area").performClick();
        assertEquals(List.of("loaded", "show", "click", "dismissed"), events);
        Intent landing = started();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        AdInfo clicked = landing.getParcelableExtra(WebViewActivity.KEY_AD_INFO);
        assertTrue(clicked.getUrl(), clicked.getUrl().endsWith("/mimo/landing/201.html"));
        // The view is removed only after the fade has run for fadeDuration. After that the
        // container is empty and GONE.
        tick(SplashAdController.fadeDuration);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of("VIEW 201", "CLICK 201"), records());
    }

    @Test
    public void untouchedSplashIsDismissedByTheGuardExactlyGuardDelayAfterItShows() {
        show();
        // Moves the clock to one millisecond before shownAt + guardDelay. For example, with
        // shownAt 1000, guardDelay 5000 and now 1200, this ticks 4799 to reach 5999, so nothing
        // has been dismissed yet. The tick of 1 below then reaches 6000 and fires the guard.
        tick(shownAt + SplashAdController.guardDelay - 1 - SystemClock.uptimeMillis());
        assertEquals(List.of("loaded", "show"), events);
        tick(1);
        assertEquals(List.of("loaded", "show", "dismissed"), events);
        tick(SplashAdController.fadeDuration);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void skipDismissesOnceAndCancelsTheGuard() {
        find(show(), "mimo_splash_skip").performClick();
        // Ticking twice the guard delay after a skip shows that the guard was cancelled, because
        // dismissed appears only once. The records hold CLOSE after VIEW.
        tick(SplashAdController.guardDelay * 2);
        assertEquals(List.of("loaded", "show", "dismissed"), events);
        assertEquals(List.of("VIEW 201", "CLOSE 201"), records());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void emptyListReports2001AndAFailedDownload3000() throws JSONException {
        // An unknown slot yields no ad and must report loadFailed 2001 without ever showing.
        request(AdRequest.TYPE_SPLASH, "no-such-slot", new SplashLoadCallback(loader()));
        waitFor("2001", () -> !events.isEmpty());
        assertEquals(List.of("loadFailed 2001"), events);

        events.clear();
        // An AdInfo whose image cannot be downloaded is passed straight to onLoadSuccess,
        // bypassing the request. The image failure must report 3000 and leave no view in the
        // container.
        AdInfo missing = AdInfo.fromJson(new JSONObject().put("id", 209)
                .put("mainUrl", System.getProperty("mimo.ad.server") + "/res/no-such-image.png"));
        new SplashLoadCallback(loader()).onLoadSuccess(Collections.singletonList(missing));
        waitFor("3000", () -> !events.isEmpty());
        assertEquals(List.of("loadFailed 3000"), events);
        assertEquals(0, container.getChildCount());
    }
}
