/*
 * Runs the reward video loader against the test ad server to check its rules. An unknown slot
 * fails with 2001, while a slot whose video is not served fails with 3000 after "requested", even
 * once its cover is cached. A second load reuses the cached video and cover files without
 * rewriting them. Two downloads of one URL started together must both report success.
 */
package com.brivaza.mingxingbizhi.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import ads.sdk.core.internal.impl.load.cache.CacheManager;
import ads.sdk.core.internal.impl.load.cache.ResourceCache;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import com.brivaza.mingxingbizhi.AppTest;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/** The reward loader's rules: error codes, ready flags over cached and downloaded resources, the shared cache. */
public class RewardLoadRulesTest extends AppTest {

    /**
     * Callbacks may arrive on other threads, so events go into a thread-safe list; waiting stops
     * at the first event other than "requested", which is either a success or a failure.
     */
    static List<String> load(RewardVideoAd ad, String slot) {
        List<String> events = new CopyOnWriteArrayList<>();
        ad.loadAd(slot, new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdLoadFailed(int code, String message) { events.add("failed " + code); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdRequestSuccess() { events.add("requested"); }
        });
        waitFor("the load of " + slot, () -> events.stream().anyMatch(e -> !e.equals("requested")));
        return events;
    }

    @Test
    public void unknownSlotFailsWith2001AndAnUnservedVideoWith3000EvenWithItsCoverReady() {
        // An unknown slot fails at once with 2001, and "requested" is never reported.
        assertEquals(List.of("failed 2001"), load(new RewardVideoAd(), "no-such-slot"));
        List<String> events = load(new RewardVideoAd(), "reward-missing");
        // Waiting until the cover is cached and then idling the main looper gives any late
        // callback time to arrive; the list must still end with failure 3000.
        waitFor("the cover", () -> RewardVideoAdTest.cached("ad-102-cover.png") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("requested", "failed 3000"), events);
    }

    @Test
    public void aSecondLoadTakesTheCachedVideoAndCoverWithoutDownloading() throws IOException {
        RewardVideoAd ad = new RewardVideoAd();
        assertEquals(List.of("requested", "loaded"), load(ad, "reward-1"));
        String video = RewardVideoAdTest.cached("ad-101.mp4");
        String cover = RewardVideoAdTest.cached("ad-101-cover.png");
        // Overwriting the cached files with marker text means a second download would show up as
        // changed content.
        Files.writeString(Paths.get(video), "cached video");
        Files.writeString(Paths.get(cover), "cached cover");
        assertEquals(List.of("requested", "loaded"), load(ad, "reward-1"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The started activity carries the ad info, whose local paths must be the same cached
        // files, still holding the marker text.
        ad.showAd(host, null);
        AdInfo shown = shadowOf(host).getNextStartedActivity().getParcelableExtra("key_baseadinfo");
        assertEquals(video, shown.getMainLocalPath());
        assertEquals(cover, shown.getCoverLocalPath());
        assertEquals("cached video", Files.readString(Paths.get(video)));
        assertEquals("cached cover", Files.readString(Paths.get(cover)));
    }

    @Test
    public void twoDownloadsOfOneUrlAtOnceBothSucceed() {
        List<String> events = new CopyOnWriteArrayList<>();
        ResourceCache.ResourceCacheListener listener = new ResourceCache.ResourceCacheListener() {
            public void onDownloadSuccess(String url) { events.add("done"); }
            public void onDownloadFailed(String url) { events.add("failed"); }
        };
        // The ad server address comes from the mimo.ad.server system property.
        String url = System.getProperty("mimo.ad.server") + "/res/ad-101.mp4";
        CacheManager.resourceCache.addListener(listener);
        try {
            // Five rounds give a race between the two downloads more chances to show; deleting the
            // cached file at the end of each round makes the next round download again.
            for (int round = 0; round < 5; round++) {
                events.clear();
                CacheManager.resourceCache.download(url);
                CacheManager.resourceCache.download(url);
                waitFor("both downloads", () -> events.size() == 2);
                assertEquals(List.of("done", "done"), events);
                new File(CacheManager.resourceCache.getCachedPath(url)).delete();
            }
        } finally {
            // The resource cache is a static shared by all tests, so the listener must be removed
            // even if a round fails.
            CacheManager.resourceCache.removeListener(listener);
        }
    }
}
