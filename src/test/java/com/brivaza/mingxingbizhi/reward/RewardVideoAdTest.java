/*
 * Drives the main screen and the large image screen under Robolectric against the test server,
 * with the reward slot reward-1 kept in the "user" preferences. Each test opens the large image
 * screen and waits on its adLoaded flag and its image path. It then clicks a button and plays the
 * ad screen's lifecycle by hand through the VideoView shadow's listeners, the close button or
 * back. Wallpaper sets are counted through HostShadows.Wallpaper and image saves through the
 * content resolver's shadow, so every test checks that the action ran exactly once and at which
 * step.
 */
package com.brivaza.mingxingbizhi.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ads.sdk.core.internal.impl.load.cache.CacheManager;
import app.image.loader.AppContext;
import app.wallpaper.model.WallpaperInfo;
import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.HostShadows;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;
import com.brivaza.mingxingbizhi.main.MainActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

/** The large image screen loads the reward video ad, shows it on the due click, then acts once. */
public class RewardVideoAdTest extends AppTest {

    /**
     * Local path of an ad resource in the SDK's resource cache, keyed by its full URL under the ad
     * server's /res/ path; it is null until that resource has been downloaded, which the first
     * test relies on.
     */
    static String cached(String resource) {
        return CacheManager.resourceCache.getCachedPath(System.getProperty("mimo.ad.server") + "/res/" + resource);
    }

    @Test
    public void largeImageLoadsTheVersionCheckAdWithItsVideoAndCover() {
        // Makes the test server answer ad_num "1" to the version check so the main screen stores
        // it; the finally block puts back "0" because the one server is shared by every test in
        // the JVM.
        server("/__test/settings", "ad_num=1");
        try {
            MainActivity main = StartApp.startMain(true);
            SharedPreferences user = main.getSharedPreferences("user", 0);
            waitFor("the version check", () -> "1".equals(user.getString("ad_num", "")));
            assertEquals("reward-1", user.getString("ad_id", ""));
            RecyclerView grid = main.findViewById(R.id.img_list);
            grid.getChildAt(0).findViewById(R.id.wallpager_thumbnail).performClick();
            // Nothing is cached after the main screen alone: the video only appears once the large
            // image screen has been created and has loaded the ad.
            assertNull(cached("ad-101.mp4"));
            // Robolectric only records the Intent that a click starts, so the large image screen
            // is built from that Intent by hand; the ad screen is built the same way below.
            LargeImgViewPager pager = Robolectric.buildActivity(LargeImgViewPager.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            waitFor("the reward ad", () -> pager.adLoaded);
            assertTrue(new File(cached("ad-101.mp4")).length() > 0);
            assertTrue(new File(cached("ad-101-cover.png")).length() > 0);
        } finally {
            server("/__test/settings", "ad_num=0");
        }
    }

    @Test
    public void dueClickShowsTheAdThenSetsTheWallpaperOnceAndCloseReturns() {
        LargeImgViewPager pager = openPagerWithLoadedAd();
        // With no use_ad_num stored, this first click sets the wallpaper at once and starts no ad;
        // only the second click opens RewardVideoAdActivity.
        pager.setWallpaperBtn.performClick();
        assertSetsWallpaper(pager, 1);
        pager.setWallpaperBtn.performClick();
        Intent show = shadowOf(pager).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), show.getComponent().getClassName());
        RewardVideoAdActivity ad = Robolectric.buildActivity(RewardVideoAdActivity.class, show).setup().get();
        VideoView video = ad.findViewById(R.id.mimo_reward_video_view);
        // The ad screen plays the cached file, not the remote URL.
        assertEquals(cached("ad-101.mp4"), shadowOf(video).getVideoPath());

        // Robolectric's VideoView does not prepare a player by itself, so the prepared listener is
        // called with a fresh MediaPlayer; this gives the mute button a player whose volume the
        // shadow records.
        MediaPlayer player = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        View volume = ad.findViewById(R.id.mimo_reward_iv_volume_button);
        // Selected means sound on: one click mutes (left volume 0) and a second click restores
        // volume 1.
        assertTrue(volume.isSelected());
        volume.performClick();
        assertFalse(volume.isSelected());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        volume.performClick();
        assertTrue(volume.isSelected());
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        // Showing the ad and changing its volume have not set the wallpaper again.
        assertEquals(1, HostShadows.Wallpaper.sets);

        // The end of the video grants the reward: the second set happens here, before the ad is
        // closed.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        assertSetsWallpaper(pager, 2);
        // Closing finishes only the ad screen; the large image screen stays open and the wallpaper
        // is not set a third time.
        ad.findViewById(R.id.mimo_reward_tv_close).performClick();
        assertTrue(ad.isFinishing());
        assertFalse(pager.isFinishing());
        assertSetsWallpaper(pager, 2);
    }

    /** Opens the large image with ad_num "1" and ad_id "reward-1" stored as VersionHandler stores them. */
    static LargeImgViewPager openPagerWithLoadedAd() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both values are in place before the pager is created and
        // reads them.
        app.getSharedPreferences("user", 0).edit().putString("ad_num", "1").putString("ad_id", "reward-1").commit();
        // Points at wallpaper 1's thumbnail on the test server's host.
        WallpaperInfo wallpaper = new WallpaperInfo("唯美风景 1",
                "https://" + System.getProperty("mxbz.server.host") + "/mxbzweb/thumbnail_img/1.png");
        LargeImgViewPager pager = Robolectric.buildActivity(LargeImgViewPager.class,
                new Intent(app, LargeImgViewPager.class).putExtra("WallpagerInfo", wallpaper)).setup().get();
        // Waits for both flags because assertSetsWallpaper builds its expected Uri from path, and
        // the ad must be loaded before a click can show it.
        waitFor("the reward ad and the large image", () -> pager.adLoaded && pager.path != null);
        return pager;
    }

    @Test
    public void leavingTheAdBeforeItsEndStillSetsTheWallpaperOnce() {
        LargeImgViewPager pager = openPagerWithLoadedAd();
        // use_ad_num "1" makes the very first click open the ad instead of acting at once.
        pager.getSharedPreferences("user", 0).edit().putString("use_ad_num", "1").commit();
        pager.setWallpaperBtn.performClick();
        RewardVideoAdActivity ad = Robolectric.buildActivity(RewardVideoAdActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        // Back leaves before the video's end, yet the wallpaper is still set exactly once.
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertSetsWallpaper(pager, 1);
    }

    @Test
    public void watchingTheAdOnTheSaveButtonSavesTheImageOnce() {
        LargeImgViewPager pager = openPagerWithLoadedAd();
        pager.getSharedPreferences("user", 0).edit().putString("use_ad_num", "1").commit();
        pager.loadWallpaperBtn.performClick();
        RewardVideoAdActivity ad = Robolectric.buildActivity(RewardVideoAdActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        VideoView video = ad.findViewById(R.id.mimo_reward_video_view);
        // The save action is driven by the video's end; the toast and the single insert are
        // checked after the close.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        ad.findViewById(R.id.mimo_reward_tv_close).performClick();
        assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
        // One insert through the content resolver is the saved image, and the wallpaper counter
        // staying 0 shows that the save button sets nothing.
        assertEquals(1, shadowOf(pager.getContentResolver()).getInsertStatements().size());
        assertEquals(0, HostShadows.Wallpaper.sets);
    }

    /**
     * Checks the running count, and that the last home wallpaper bitmap was decoded from the
     * FileProvider Uri of the large image file; Robolectric's bitmaps describe themselves as
     * "Bitmap for" their source.
     */
    static void assertSetsWallpaper(LargeImgViewPager pager, int times) {
        assertEquals(times, HostShadows.Wallpaper.sets);
        assertEquals("Bitmap for " + FileProvider.getUriForFile(pager, AppContext.PROVIDER_AUTHORITY, new File(pager.path)),
                shadowOf(HostShadows.Wallpaper.home).getDescription());
    }
}
