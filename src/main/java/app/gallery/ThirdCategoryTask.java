/*
 * Same fetch as the other category tasks, for the third saved star name: first page from index
 * "0", with results sent to the fragment's list handler.
 */
package app.gallery;

import app.util.AppUtilKt;

public class ThirdCategoryTask implements Runnable {

    public final String className;
    public final StarWallpaperFragment fragment;

    public ThirdCategoryTask(StarWallpaperFragment fragment, String className) {
        this.fragment = fragment;

        this.className = className;
    }

    @Override
    public void run() {

        AppUtilKt.fetchDataByStarName(className, "0", StarWallpaperFragment.getListHandler(fragment));
    }
}
