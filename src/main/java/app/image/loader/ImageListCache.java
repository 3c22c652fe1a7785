/*
 * LruCache of local wallpaper lists by string key; without sizeOf, cacheSize counts lists.
 */
package app.image.loader;

import android.util.LruCache;

import app.wallpaper.model.LocalWallpaperInfo;

import java.util.List;

public final class ImageListCache extends LruCache<String, List<LocalWallpaperInfo>> {

  public ImageListCache(int cacheSize) {
    super(cacheSize);
  }
}
