/*
 * Forwards each check-state change of an item's collection checkbox to the adapter's listener,
 * cast to CollectionActionHandler, together with the position and WallpaperInfo captured when the
 * item was bound.
 */
package app.gallery;

import android.widget.CompoundButton;

import app.wallpaper.model.WallpaperInfo;

public class CollectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int position;
    public final WallpaperInfo wallpaper;
    public final StarWallpaperFragment.WallpaperAdapter adapter;

    public CollectionCheckListener(StarWallpaperFragment.WallpaperAdapter adapter, int position, WallpaperInfo wallpaper) {
        this.adapter = adapter;
        this.position = position;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((CollectionActionHandler) adapter.listener).onCollectionClick(position, wallpaper, isChecked);
    }
}
