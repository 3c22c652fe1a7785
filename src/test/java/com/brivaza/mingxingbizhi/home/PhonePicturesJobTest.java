/*
 * Registers a media store provider under the "media" authority, backed by real image files on
 * external storage, then opens the third tab to check the local pictures fragment. Only JPEG and
 * PNG rows are listed, oldest first by date_modified, and they are shown ten at a time. Tapping a
 * picture sets it as the home wallpaper, and a pull-to-refresh reloads the list from the first
 * page. A separate test checks that the fragment closes the cursor its query returns.
 */
package com.brivaza.mingxingbizhi.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.gallery.LocalImageFragment;
import app.wallpaper.model.WallpaperInfo;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.HostShadows;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** The phone pictures tab lists the phone's JPEG and PNG pictures and sets one as wallpaper. */
public class PhonePicturesJobTest extends AppTest {

    /** The phone's media store for this test: real files, filtered by the selection's mime types, ordered by date when asked. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row holds the file path, the mime type and the modified time, in the column order
         * query builds; given keeps every cursor returned so a test can check later that it was
         * closed.
         */
        final List<Object[]> rows = new ArrayList<>();
        final List<Cursor> given = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Writes a real 40x30 image with ImageIO so that decoding the thumbnail works, then
         * records its row; format must be an ImageIO writer name such as "jpg", "png" or "gif".
         */
        void add(String name, String format, String mime, long modified) throws IOException {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, file);
            rows.add(new Object[]{file.getPath(), mime, modified});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type", "date_modified"});
            // Any non-null selection is reduced to a match on the mime types in args, and its text
            // is ignored; a null selection returns every row.
            Stream<Object[]> found = rows.stream().filter(r -> selection == null || Arrays.asList(args).contains(r[1]));
            // Rows are sorted ascending only when the order is exactly "date_modified"; any other
            // order keeps insertion order.
            if ("date_modified".equals(order)) {
                found = found.sorted(Comparator.comparingLong(r -> (Long) r[2]));
            }
            found.forEach(cursor::addRow);
            given.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reduces the displayed entries to bare file names, so the assertions do not depend on the
     * storage path.
     */
    static List<String> shown(LocalImageFragment f) {
        List<String> names = new ArrayList<>();
        for (WallpaperInfo info : f.displayedImages) {
            names.add(new File(info.getUrl()).getName());
        }
        return names;
    }

    @Test
    public void listsPhonePicturesTenAtATimeSetsOneAsWallpaperAndRefreshes() throws IOException, ReflectiveOperationException {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Files are added from p24 down to p1, with even numbers as PNG; the modified time is 1000
        // + i, so p1 (1001) is the oldest even though it is added last.
        for (int i = 24; i >= 1; i--) {
            boolean png = i % 2 == 0;
            media.add("p" + i + (png ? ".png" : ".jpg"), png ? "png" : "jpg", png ? "image/png" : "image/jpeg", 1000 + i);
        }
        // The GIF has the smallest time and would come first, so it must be filtered out for the
        // total to stay at 24.
        media.add("anim.gif", "gif", "image/gif", 1);
        MainActivity a = MainJobsTest.start().get();
        a.findViewById(R.id.tab_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalImageFragment f = a.localFragment;
        RecyclerView list = a.findViewById(R.id.local_img_list);
        assertEquals(List.of("p1.jpg", "p2.png", "p3.jpg", "p4.png", "p5.jpg", "p6.png", "p7.jpg", "p8.png", "p9.jpg", "p10.png"), shown(f));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(24, f.allImages.size());
        ImageView firstThumb = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.local_wallpager_thumbnail);
        waitFor("the first picture", () -> firstThumb.getDrawable() != null);

        List<int[]> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        // Each scroll to the last item loads the next page: 10 rises to 20 as a full page, then 20
        // rises to 24 with the 4 that are left, which matches the ranges (10,10) and (20,4).
        for (int expected : new int[]{20, 24}) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(expected, f.displayedImages.size());
        }
        assertArrayEquals(new int[]{10, 10}, inserted.get(0));
        assertArrayEquals(new int[]{20, 4}, inserted.get(1));
        assertEquals("p24.png", shown(f).get(23));

        // Scrolling first makes a view holder exist for position 23, so there is a thumbnail to
        // click.
        list.scrollToPosition(23);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(23).itemView.findViewById(R.id.local_wallpager_thumbnail).performClick();
        // Robolectric describes the wallpaper bitmap by its source, which here is the file
        // provider's URI for DCIM/p24.png under the "ext" root.
        assertEquals("Bitmap for content://com.brivaza.mingxingbizhi.fileprovider/ext/DCIM/p24.png", shadowOf(HostShadows.Wallpaper.home).getDescription());

        // p0 has modified time 5, older than every other picture, so after refresh it must come
        // first.
        media.add("p0.jpg", "jpg", "image/jpeg", 5);
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drags down 400 pixels, from y 50 to 450 in 10-pixel steps, which is enough for the
        // layout to enter its refreshing state.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 10) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 460, MotionEvent.ACTION_UP, 100, 450, 0));
        assertTrue(refresh.isRefreshing());
        // the layout calls its listener when its spinner animation ends, which needs a real draw pass
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The listener's reload must stop the spinner, pick up the new file for 25 in all and
        // reset the list to a first page of 10.
        assertFalse(refresh.isRefreshing());
        assertEquals(25, f.allImages.size());
        assertEquals(List.of("p0.jpg", "p1.jpg"), shown(f).subList(0, 2));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void thePhonePicturesQueryClosesItsCursor() throws IOException {
        // Only one picture is added, so the fragment makes one query, and the cursor it gets back
        // is the one checked for closing.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        media.add("p1.jpg", "jpg", "image/jpeg", 1);
        MainActivity a = MainJobsTest.start().get();
        a.findViewById(R.id.tab_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.localFragment.allImages.size());
        assertEquals(1, media.given.size());
        assertTrue(media.given.get(0).isClosed());
    }
}
