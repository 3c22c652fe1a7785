/*
 * Holds one grid item's position and image, and on a tap passes both to the adapter's listener as
 * onSetWallpaperClick. The cast needs the listener to be a WallpaperActionListener, which
 * LocalImageFragment sets; the adapter binds this class to the thumbnail.
 */
package app.gallery;

import android.view.View;

import app.gallery.LocalImageFragment.ImageAdapter;
import app.wallpaper.model.WallpaperInfo;

public class ItemFavoriteClickListener implements View.OnClickListener {

    public final ImageAdapter adapter;
    public final int position;
    public final WallpaperInfo item;

    public ItemFavoriteClickListener(ImageAdapter adapter, int position, WallpaperInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((WallpaperActionListener) this.adapter.listener).onSetWallpaperClick(this.position, this.item);
    }
}
