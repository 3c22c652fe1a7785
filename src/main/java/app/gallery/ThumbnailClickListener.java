/*
 * Opens the large-image screen for one grid item by passing the position and WallpaperInfo
 * captured at bind time to the adapter's listener, which must be a CollectionActionHandler for the
 * cast to succeed.
 */
package app.gallery;

import android.view.View;

import app.wallpaper.model.WallpaperInfo;

public class ThumbnailClickListener implements View.OnClickListener {
    public final int position;
    public final StarWallpaperFragment.WallpaperAdapter adapter;
    public final WallpaperInfo wallpaper;

    public ThumbnailClickListener(StarWallpaperFragment.WallpaperAdapter adapter, int position, WallpaperInfo wallpaper) {
        this.adapter = adapter;
        this.position = position;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onClick(View v) {
        ((CollectionActionHandler) adapter.listener).onImageClick(position, wallpaper);
    }
}
