/*
 * Fetches the first page of wallpapers for the given star name off the main thread, starting at
 * index "0" and reporting to the fragment's list handler.
 */
package app.gallery;

import app.util.AppUtilKt;

public class FirstCategoryTask implements Runnable {

    public final String className;
    public final StarWallpaperFragment fragment;

    public FirstCategoryTask(StarWallpaperFragment fragment, String className) {
        this.fragment = fragment;

        this.className = className;
    }

    @Override
    public void run() {

        AppUtilKt.fetchDataByStarName(className, "0", StarWallpaperFragment.getListHandler(fragment));
    }
}
