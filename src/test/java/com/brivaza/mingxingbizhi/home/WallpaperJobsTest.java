/*
 * Checks the home grid's pictures end to end. Thumbnails are downloaded, decoded at their served
 * size and kept in a disk cache keyed by the md5 of their URL. Tapping one starts
 * LargeImgViewPager, which saves the full image as imgs/<md5>.jpg and shows it over its spinner.
 * From there, setting the wallpaper and saving to the gallery each raise the stored use_ad_num by
 * one, and a save called off the main thread must still post its toast.
 */
package com.brivaza.mingxingbizhi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.HostShadows;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Jobs on the home grid's pictures: thumbnails, the large image, set as wallpaper and save. */
public class WallpaperJobsTest extends AppTest {

    /** Taps the first thumbnail of the home grid and starts the screen it asks for, waiting for its image. */
    static LargeImgViewPager openFirstWallpaper(MainActivity a) {
        // Under Robolectric the click only records the intent, so the helper builds the large
        // image screen itself from that same intent.
        RecyclerView grid = a.findViewById(R.id.img_list);
        grid.getChildAt(0).findViewById(R.id.wallpager_thumbnail).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LargeImgViewPager.class.getName(), intent.getComponent().getClassName());
        LargeImgViewPager p = Robolectric.buildActivity(LargeImgViewPager.class, intent).setup().get();
        waitFor("the large image", () -> p.largeImg.getDrawable() != null);
        return p;
    }

    /**
     * The saved file's name is the md5 of the wallpaper URL with a .jpg ending, under imgs on
     * external storage.
     */
    static File savedImage(WallpaperInfo info) {
        return new File(Environment.getExternalStorageDirectory(), "imgs/" + AppUtilKt.md5(info.getUrl()) + ".jpg");
    }

    @Test
    public void thumbnailsAreDownloadedShownAndKeptInTheDiskCache() {
        MainActivity a = MainJobsTest.start().get();
        RecyclerView grid = a.findViewById(R.id.img_list);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.wallpager_thumbnail);
        StartApp.waitForThumbnails(a);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // The thumbnail is decoded at the 60x100 size the test server gives.
        assertEquals(60, shown.getWidth());
        assertEquals(100, shown.getHeight());
        String key = AppUtilKt.md5(a.homeFragment.wallpapers.get(0).getUrl());
        // The cache entry is named by the md5 key, and ".0" is its first value file, which must
        // hold data.
        assertTrue(new File(a.getExternalCacheDir(), "thumbnails/" + key + ".0").length() > 0);
    }

    @Test
    public void tappingAThumbnailOpensTheLargeImageSavedUnderImgs() {
        MainActivity a = MainJobsTest.start().get();
        WallpaperInfo first = a.homeFragment.wallpapers.get(0);
        LargeImgViewPager p = openFirstWallpaper(a);
        assertEquals(first.getUrl(), p.wallpaperInfo.getUrl());
        File saved = savedImage(first);
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), p.path);
        ViewGroup frame = (ViewGroup) p.largeImg.getParent();
        // The large image comes after the spinner in child order, so it is drawn on top of it.
        assertTrue("the loaded image covers the spinner", frame.indexOfChild(p.loadAnim) < frame.indexOfChild(p.largeImg));
        Bitmap shown = ((BitmapDrawable) p.largeImg.getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(800, shown.getHeight());
    }

    @Test
    public void setWallpaperAndSaveOriginalWhenNoAdIsDue() {
        MainActivity a = MainJobsTest.start().get();
        WallpaperInfo first = a.homeFragment.wallpapers.get(0);
        LargeImgViewPager p = openFirstWallpaper(a);
        p.setWallpaperBtn.performClick();
        // The home wallpaper must come from the saved file under imgs, reached through the file
        // provider's "ext" root.
        assertEquals("Bitmap for content://com.brivaza.mingxingbizhi.fileprovider/ext/imgs/" + AppUtilKt.md5(first.getUrl()) + ".jpg",
                shadowOf(HostShadows.Wallpaper.home).getDescription());
        // Setting the wallpaper raises use_ad_num to "1", and the save below raises it to "2", so
        // each action counts once.
        assertEquals("1", MainJobsTest.prefs().getString("use_ad_num", ""));

        p.loadWallpaperBtn.performClick();
        assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        // The save inserts exactly one row into external images, named by the same md5 file name,
        // and broadcasts a media scan for the saved file.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(AppUtilKt.md5(first.getUrl()) + ".jpg", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(Uri.fromFile(savedImage(first)), scan.getData());
        assertEquals("2", MainJobsTest.prefs().getString("use_ad_num", ""));
    }

    @Test
    public void aSaveFromAWorkerThreadShowsItsToastAndTheThreadEnds() throws InterruptedException {
        // Passing null arguments makes the save fail; run on a worker thread, the failure toast
        // must still appear and the thread must end within five seconds.
        Thread worker = new Thread(() -> AppUtilKt.saveImageToGallery(null, null));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        waitFor("the toast", () -> "下载失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
