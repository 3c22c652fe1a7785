/*
 * Loads the banner-1 slot with BannerAdController, shows it in the base container and drives its
 * refreshes by advancing the main looper. shownBanner is the common start: wait for the load
 * callback, show the banner, then tick until its impression. The tests compare the shown
 * BannerView with the controller's current AdInfo and assert the listener's event order and the
 * stored feedback records. They also check that refreshes stop the old view when a swap is
 * cancelled, survive a tick while hidden, end after the ad's refresh count and never resume after
 * the host is destroyed.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.animation.Animator;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adbanner.controller.BannerAdController;
import adbanner.controller.BannerView;
import ads.sdk.core.internal.impl.load.model.AdInfo;

/** Banner ads from the stand-in ad network (banner-1 rotates ads 301-303) shown and refreshed by BannerAdController. */
public class BannerAdTest extends AdTestBase {

    private BannerAdController shownBanner() {
        BannerAdController banner = new BannerAdController();
        banner.loadAd("banner-1", listener);
        // Loading only needs waiting, while the impression is delayed main-looper work, so it
        // needs waitTicking to run the clock.
        waitFor("the banner ad", () -> events.contains("bannerLoaded"));
        banner.showAd(host.get(), container, listener);
        waitTicking("the banner's impression", () -> events.contains("show"));
        return banner;
    }

    private void assertShown(AdInfo ad) {
        assertEquals(1, container.getChildCount());
        BannerView view = (BannerView) container.getChildAt(0);
        // Ad 302 uses template bannerB, which has an image and no flipper; the other ads use
        // bannerA, which has a summary and a two-child flipper.
        assertEquals(ad.getId() == 302 ? "bannerB" : "bannerA", ad.getTemplateType());
        assertEquals(ad.getTitle(), text(view, "mimo_banner_view_ad_mark"));
        if (ad.getId() == 302) {
            assertNotNull(((ImageView) find(view, "mimo_banner_view_image")).getDrawable());
            assertNull(find(view, "mimo_banner_view_flipper"));
        } else {
            assertEquals(ad.getSummary(), text(view, "mimo_banner_view_summary"));
            assertEquals(2, ((ViewFlipper) find(view, "mimo_banner_view_flipper")).getChildCount());
        }
    }

    @Test
    public void bannerShowsRefreshesOpensItsLandingPageAndCloses() {
        BannerAdController banner = shownBanner();
        AdInfo first = banner.currentAd;
        assertShown(first);
        assertEquals(List.of("bannerLoaded", "render", "show"), events);

        // Ticking by the ad's own update interval brings exactly one refresh.
        tick(first.getUpdateInterval());
        waitTicking("the refreshed banner's impression", () -> count("show") == 2);
        AdInfo second = banner.currentAd;
        // Ads rotate 301, 302, 303, 301: (id - 300) % 3 + 301. For example 303 gives 3 % 3 + 301 =
        // 301, and 301 gives 1 + 301 = 302.
        assertEquals((first.getId() - 300) % 3 + 301, second.getId());
        assertShown(second);

        BannerView view = (BannerView) container.getChildAt(0);
        view.performClick();
        // The click opens WebViewActivity with the AdInfo as a parcelable extra, and its URL ends
        // in the landing page of the ad on screen.
        Intent landing = started();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        AdInfo clicked = landing.getParcelableExtra(WebViewActivity.KEY_AD_INFO);
        assertTrue(clicked.getUrl().endsWith("/mimo/landing/" + second.getId() + ".html"));
        find(view, "mimo_banner_view_close").performClick();
        assertEquals(0, container.getChildCount());
        // The events show two render and show pairs, then the click and the dismiss; the records
        // hold a VIEW for each impression and a CLICK and a CLOSE for the second ad.
        assertEquals(List.of("bannerLoaded", "render", "show", "render", "show", "click", "dismiss"), events);
        assertEquals(List.of("VIEW " + first.getId(), "VIEW " + second.getId(), "CLICK " + second.getId(),
                "CLOSE " + second.getId()), records());
    }

    @Test
    public void aCancelledSwapStopsTheOldBannerAndKeepsTheNewOneFlipping() {
        BannerAdController banner = shownBanner();
        BannerView old = (BannerView) container.getChildAt(0);
        // Paused, Robolectric's frames follow the looper's clock, so the 400 ms fade-in is still running below.
        ShadowChoreographer.setPaused(true);
        // Advances exactly to the refresh due time. For example, shown at 1000 with a 30000 ms
        // interval and now at 1500, this ticks 29500.
        tick(shownAt + banner.refreshInterval - SystemClock.uptimeMillis());
        // A different child at index 0 shows that the swap has started while its fade-in is still
        // running.
        waitTicking("the refreshed banner's fade-in", () -> container.getChildAt(0) != old);
        BannerView next = (BannerView) container.getChildAt(0);
        // The swap's fade-in is cancelled mid-run.
        List<?> running = ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks");
        // The list is copied because cancelling an animator removes its callback from the live
        // list during the loop.
        for (Object animator : new ArrayList<>(running)) {
            if (animator instanceof Animator) {
                ((Animator) animator).cancel();
            }
        }
        // An alpha below 1 shows the fade-in stopped partway rather than finishing.
        assertTrue(next.getAlpha() < 1);
        // After the cancel the controller still holds the new view; only the old view's flipper
        // has stopped, and a null flipper (template bannerB) passes both checks.
        assertEquals(next, banner.adController.bannerView);
        assertTrue(BannerView.getFlipper(old) == null || !BannerView.getFlipper(old).isFlipping());
        assertTrue(BannerView.getFlipper(next) == null || BannerView.getFlipper(next).isFlipping());
    }

    @Test
    public void aRefreshTickWhileScrolledOutOfViewKeepsTheRefreshesGoing() {
        BannerAdController banner = shownBanner();
        // Scrolling this far moves the banner out of the visible area.
        container.scrollTo(0, 10000);
        tick(banner.refreshInterval);
        settle();
        // The tick while hidden rendered nothing new.
        assertEquals(1, count("render"));
        container.scrollTo(0, 0);
        tick(banner.refreshInterval);
        // After scrolling back, the next tick refreshes again, so the hidden tick did not end the
        // refresh cycle.
        waitTicking("the refresh after the hidden tick", () -> count("show") == 2);
    }

    @Test
    public void refreshesStopAfterRefreshCountAndADestroyedBannerStaysReleased() {
        BannerAdController banner = shownBanner();
        int refreshCount = banner.currentAd.getRefreshCount();
        assertEquals(3, refreshCount);
        for (int i = 1; i <= refreshCount; i++) {
            // Refresh i brings the show count to i + 1: the first show plus i refreshes.
            int shows = i + 1;
            tick(banner.refreshInterval);
            waitTicking("refresh " + i, () -> count("show") == shows);
        }
        // Two more intervals after the last refresh render nothing.
        tick(banner.refreshInterval * 2);
        settle();
        assertEquals(1 + refreshCount, count("render"));

        // Destroying the host removes the banner from the container.
        host.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        // The system clears the cache; another banner then downloads the ads this one refreshed to.
        for (File file : new File(RuntimeEnvironment.getApplication().getCacheDir(), "mimo_res").listFiles()) {
            assertTrue(file.delete());
        }
        // The second controller only loads. With the cache cleared it downloads the ads again, and
        // the destroyed banner must still render nothing and attach nothing.
        new BannerAdController().loadAd("banner-1", listener);
        waitFor("the other banner", () -> count("bannerLoaded") == 2);
        settle();
        assertEquals(1 + refreshCount, count("render"));
        assertEquals(0, container.getChildCount());
    }
}
