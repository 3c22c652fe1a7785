/*
 * LRU cache of Bitmaps keyed by string. Its size budget counts bitmap bytes, row bytes times
 * height, not entries.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemoryCache extends LruCache<String, Bitmap> {

    public BitmapMemoryCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
