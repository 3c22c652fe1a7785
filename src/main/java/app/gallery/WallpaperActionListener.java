/*
 * Handles item actions for LocalImageFragment. A plain item click does nothing, and the
 * set-wallpaper action passes the activity, the item's url and the app's provider authority to
 * setWallpaperFromFile.
 */
package app.gallery;

import android.util.Log;

import app.image.loader.AppContext;
import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

public class WallpaperActionListener implements LocalImageFragment.ItemActions {

    public final LocalImageFragment fragment;

    public WallpaperActionListener(LocalImageFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int  position, WallpaperInfo wallpaperInfo) {

    }

    @Override
    public void onSetWallpaperClick(int  position, WallpaperInfo wallpaperInfo) {

        Log.e("----->", "wallpagerInfo.getUrl():" + wallpaperInfo.getUrl());


        AppUtilKt.setWallpaperFromFile(fragment.getActivity(),wallpaperInfo.getUrl(),AppContext.PROVIDER_AUTHORITY);
    }
}
