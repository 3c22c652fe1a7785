/*
 * Fills two Robolectric gaps. Wallpaper replaces WallpaperManager.setBitmap and records
 * home-screen bitmaps for tests to inspect. Decoder adds the file-descriptor form of
 * ImageDecoder.nCreate by forwarding to the stream form of its parent shadow. AppTest registers
 * both and resets Wallpaper before each test.
 */
package com.brivaza.mingxingbizhi;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Gaps of Robolectric 4.18.1 on sdk 35 in legacy graphics: its WallpaperManager shadow names an API 36 class
 * (WallpaperManager cannot initialise), and its ImageDecoder shadow lacks the sdk 35 nCreate(fd, length, ...).
 */
public final class HostShadows {

    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so tests read the last home bitmap without reaching the manager; AppTest clears
         * it before each test.
         */
        public static Bitmap home;
        public static int sets;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            // Only calls whose flags include FLAG_SYSTEM are recorded, so a lock-screen-only call
            // changes neither field.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                home = bitmap;
                sets++;
            }
            // Returns a nonzero id whether or not the bitmap was recorded.
            return 1;
        }

        public static void reset() {
            home = null;
            sets = 0;
        }
    }

    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class Decoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
            // Reads the descriptor through a FileInputStream with a 4096-byte buffer; length is
            // not used.
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
        }
    }
}
