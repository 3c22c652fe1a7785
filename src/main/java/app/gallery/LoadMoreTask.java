/*
 * Requests the next page after the scroll view reaches the bottom, using the last loaded item's
 * thumb value as the index to continue from. With an empty list nothing is fetched, and with a
 * null list a toast is shown.
 */
package app.gallery;

import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

public class LoadMoreTask implements Runnable {
    public final ScrollListener scrollListener;

    public LoadMoreTask(ScrollListener scrollListener) {

        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        if (StarWallpaperFragment.getWallpapers(scrollListener.fragment) != null) {
            if (StarWallpaperFragment.getWallpapers(scrollListener.fragment).size() != 0) {
                // getWallpapers returns a raw List, so the element needs this cast.
                WallpaperInfo info = (WallpaperInfo) StarWallpaperFragment.getWallpapers(scrollListener.fragment).get(StarWallpaperFragment.getWallpapers(scrollListener.fragment).size() - 1);
                String index = info.getThumb();
                AppUtilKt.fetchDataByStarName(StarWallpaperFragment.getSmallClassName(scrollListener.fragment), index, StarWallpaperFragment.getListHandler(scrollListener.fragment));
            }
        } else {

            AppUtilKt.showShortToast("加载失败，请重新再试！");
        }

    }
}
