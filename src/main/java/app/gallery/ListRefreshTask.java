/*
 * Refetches from index "0" for whichever star name the fragment holds when the thread runs,
 * posting results to the fragment's list handler.
 */
package app.gallery;

import app.util.AppUtilKt;

public class ListRefreshTask implements Runnable {
    public final ListHandler listHandler;

    public ListRefreshTask(ListHandler listHandler) {


        this.listHandler = listHandler;
    }

    @Override
    public void run() {
        AppUtilKt.fetchDataByStarName(StarWallpaperFragment.getSmallClassName(listHandler.fragment), "0", StarWallpaperFragment.getListHandler(listHandler.fragment));
    }
}
