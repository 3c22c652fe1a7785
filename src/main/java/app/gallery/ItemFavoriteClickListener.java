package app.gallery;

import android.view.View;

import app.gallery.LocalImageFragment.ImageAdapter;
import app.wallpaper.model.WallpaperInfo;

public class ItemFavoriteClickListener implements View.OnClickListener {

    public final ImageAdapter holder;
    public final int position;
    public final WallpaperInfo item;

    public ItemFavoriteClickListener(ImageAdapter imageAdapter, int i, WallpaperInfo cacheItem) {
        this.holder = imageAdapter;
        this.position = i;
        this.item = cacheItem;
    }

    @Override
    public void onClick(View v) {
        ((WallpaperActionListener) this.holder.listener).onSetWallpaperClick(this.position, this.item);
    }
}
