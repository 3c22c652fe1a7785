/*
 * Checks the rules under the home screen's background jobs, using a main-looper Handler that keeps
 * a copy of every Message it receives. Paging, state-code parsing and the version answer are
 * called directly with that handler, and next() waits for the first message after those already
 * seen. Other tests start MainActivity through MainJobsTest and open a wallpaper through
 * WallpaperJobsTest. They check the failure dialog and the reward-ad counter kept in preferences.
 * The ImageCache tests check where a repeated load is served from, and that repeated disk reads do
 * not leak file descriptors.
 */
package com.brivaza.mingxingbizhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.EditDialog;
import app.image.loader.CollectionInfoCallback;
import app.image.loader.Constants;
import app.image.loader.ImageCache;
import app.image.loader.ScenicListCallback;
import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.HostShadows;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Rules under the home jobs: the paging id, state codes to messages, the ad-due counter, cache hits. */
public class HomeRulesTest extends AppTest {

    /**
     * The looper recycles a Message after handleMessage returns, so a copy is stored instead of
     * msg itself.
     */
    final List<Message> messages = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Takes the current count before waiting, so each call returns the message right after those
     * already seen. Callers make one call per message they expect.
     */
    Message next() {
        int count = messages.size();
        waitFor("a message", () -> messages.size() > count);
        return messages.get(count);
    }

    @SuppressWarnings("unchecked")
    static List<String> thumbs(Message m) {
        // The unchecked cast assumes obj holds a List of WallpaperInfo, so any other payload fails
        // here with a ClassCastException.
        return ((List<WallpaperInfo>) m.obj).stream().map(WallpaperInfo::getThumb).collect(Collectors.toList());
    }

    @Test
    public void pagesAreOrderedByNumericIdAndTheLastIdFetchesTheNextPage() {
        // The last id of a page is the cursor for the next one. "0" returns ids 1 to 12 in numeric
        // order, so 10 follows 9. "12" returns 13 to 20, and "20" returns an empty page. The pages
        // arrive with what codes 3, 2 and 0.
        AppUtilKt.fetchDataByStarName("唯美风景", "0", handler);
        Message first = next();
        assertEquals(3, first.what);
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), thumbs(first));
        AppUtilKt.fetchDataByStarName("唯美风景", "12", handler);
        Message second = next();
        assertEquals(2, second.what);
        assertEquals(List.of("13", "14", "15", "16", "17", "18", "19", "20"), thumbs(second));
        AppUtilKt.fetchDataByStarName("唯美风景", "20", handler);
        assertEquals(0, next().what);
    }

    @Test
    public void aFailedPageRequestShowsTheTryLaterDialog() {
        MainActivity a = MainJobsTest.start().get();
        // A request for a path the server does not serve is routed to the home fragment's list
        // handler. A dialog with the failure text must appear, and the 12 wallpapers already shown
        // must remain.
        new OkHttpClient().newCall(new Request.Builder().url(Constants.IMG_SERVER_URL + "Missing").build())
                .enqueue(new CollectionInfoCallback(a.homeFragment.listHandler, "0"));
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((EditDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString().startsWith("获取图片失败"));
        assertEquals(12, a.homeFragment.wallpapers.size());
    }

    @Test
    public void aFailedPageRequestAlsoSendsTheFailureCode() {
        // A connection to port 1 on the loopback address is expected to fail, so the callback's
        // failure path sends what 4.
        new OkHttpClient().newCall(new Request.Builder().url("https://127.0.0.1:1/").build())
                .enqueue(new CollectionInfoCallback(handler, "0"));
        assertEquals(4, next().what);
    }

    @Test
    public void aVersionAnswerThatIsAListReachesTheHandler() throws Exception {
        String body = "[{\"id\":\"7\",\"ScenicName\":\"湖\",\"ChildTicketPrice\":\"5\",\"ScenicLoaction\":\"x\",\"ScenicScore\":4.5,\"image1\":\"u\"}]";
        // onResponse is called directly with a built 200 response, so no network is used. In the
        // resulting map the string ChildTicketPrice "5" arrives as 5.0 and the id key is absent.
        new ScenicListCallback(handler).onResponse(null, new Response.Builder().request(new Request.Builder().url(Constants.VERSION_URL).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, MediaType.get("application/json"))).build());
        Message m = next();
        assertEquals(2, m.what);
        assertEquals(List.of(Map.of("ScenicName", "湖", "ChildTicketPrice", 5.0, "ScenicLoaction", "x", "ScenicScore", 4.5, "image1", "u")), m.obj);
    }

    @Test
    public void stateCodesBecomeTheirMessages() {
        // Each code from 0 to 9 is sent twice, once in map-toString form and once as JSON, so each
        // number must appear twice as what.
        String[] codes = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        for (String code : codes) {
            AppUtilKt.dispatchStateCode("{state_code=" + code + "}", handler);
            AppUtilKt.dispatchStateCode("{\"state_code\":\"" + code + "\"}", handler);
        }
        // Code 10, a missing state_code and input that is not JSON must send nothing, so the list
        // ends at the pair of 9s.
        AppUtilKt.dispatchStateCode("{\"state_code\":\"10\"}", handler);
        AppUtilKt.dispatchStateCode("{\"other\":\"1\"}", handler);
        AppUtilKt.dispatchStateCode("not json", handler);
        // next() is not used here because some inputs send no message. Idling delivers everything
        // queued before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> whats = messages.stream().map(m -> m.what).collect(Collectors.toList());
        assertEquals(List.of(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9), whats);
    }

    @Test
    public void bothButtonsCountUsesAndTheRewardAdShowsOnEveryAdNumthUse() {
        MainActivity a = MainJobsTest.start().get();
        // Waits until the version answer has stored ad_id, then sets ad_num to 2 for the rest of
        // the test.
        waitFor("the version answer", () -> MainJobsTest.prefs().contains("ad_id"));
        MainJobsTest.prefs().edit().putString("ad_num", "2").commit();
        LargeImgViewPager p = WallpaperJobsTest.openFirstWallpaper(a);
        waitFor("the reward ad", () -> p.adLoaded);
        // The first use, the set button, applies a home wallpaper. The second use, the download
        // button, starts no activity.
        p.setWallpaperBtn.performClick();
        assertTrue(HostShadows.Wallpaper.home != null);
        p.loadWallpaperBtn.performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
        // Clears the recorded home wallpaper so the assertion below sees only what the third use
        // does.
        HostShadows.Wallpaper.reset();
        p.setWallpaperBtn.performClick();
        assertNull(HostShadows.Wallpaper.home);
        // The third use applies no wallpaper and starts the reward-ad activity instead, leaving
        // use_ad_num at 3.
        Intent ad = shadowOf(p).getNextStartedActivity();
        assertTrue(ad.getComponent().getClassName().endsWith("RewardVideoAdActivity"));
        assertEquals("3", MainJobsTest.prefs().getString("use_ad_num", ""));
    }

    @Test
    public void aSecondLoadIsServedFromMemoryAndANewCacheReadsTheDisk() {
        // The url is derived from IMG_SERVER_URL by replacing ImgServer with a thumbnail path, so
        // the image comes from the same server.
        WallpaperInfo info = new WallpaperInfo("w", Constants.IMG_SERVER_URL.replace("ImgServer", "thumbnail_img/3.png"));
        ImageCache cache = ImageCache.createDefault();
        ImageView miss = new ImageView(RuntimeEnvironment.getApplication());
        cache.loadImage(info, miss, true);
        // Until the download finishes, the view shows the load_img_bg placeholder.
        assertEquals(R.drawable.load_img_bg, MainJobsTest.resId(miss.getDrawable()));
        waitFor("the download", () -> MainJobsTest.resId(miss.getDrawable()) != R.drawable.load_img_bg);
        Bitmap kept = cache.getFromMemoryCache(info.getRealUrl());
        assertSame(kept, ((BitmapDrawable) miss.getDrawable()).getBitmap());

        ImageView memoryHit = new ImageView(RuntimeEnvironment.getApplication());
        cache.loadImage(info, memoryHit, true);
        // A memory hit is still delivered through the main looper. Nothing is set until the looper
        // idles, and then the very same Bitmap is shown.
        assertNull(memoryHit.getDrawable());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(kept, ((BitmapDrawable) memoryHit.getDrawable()).getBitmap());

        ImageCache fresh = ImageCache.createDefault();
        ImageView diskHit = new ImageView(RuntimeEnvironment.getApplication());
        // A new cache starts with an empty memory cache, so this hit is decoded from disk. That is
        // why only the height is compared, not the instance.
        fresh.loadImage(info, diskHit, true);
        assertNull(diskHit.getDrawable());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ((BitmapDrawable) diskHit.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void diskCacheHitsCloseTheirFiles() throws Exception {
        ImageCache cache = ImageCache.createDefault();
        WallpaperInfo info = new WallpaperInfo("w", "https://127.0.0.1/x.png");
        String key = info.getRealUrl();
        assertNull(cache.getFromThumbnailDiskCache(key));
        assertNull(cache.getFromLocalDiskCache(key));
        cache.addToThumbnailDiskCache(key, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        cache.addToLocalDiskCache(key, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Counting the entries in /proc/self/fd gives this process's open descriptors. 300 reads
        // that each left a file open would exceed the allowance of 100.
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;
        for (int i = 0; i < 300; i++) {
            cache.getFromThumbnailDiskCache(key);
        }
        assertTrue(fds.list().length < open + 100);
        for (int i = 0; i < 300; i++) {
            // show is called 300 times with no view for the same cached key, and it must not leak
            // descriptors either.
            cache.show(info, null);
        }
        assertTrue(fds.list().length < open + 100);
    }

    @Test
    public void aLargeImageBodyThatIsNoImageSendsTheFailureCode() {
        // With invalid image data disallowed, Robolectric's BitmapFactory fails to decode a body
        // that is not an image. The large-image download must then report what 0.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ImageCache.createDefault().downloadLargeImage(new WallpaperInfo("w", Constants.VERSION_URL.replace("VersionServer", "download/x.apk")), handler);
        assertEquals(0, next().what);
    }
}
