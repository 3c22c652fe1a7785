/*
 * Requests the page after the one already shown, with results going to the fragment's data
 * handler. The start point is the id of the last image in the last day group. ScrollLoadListener
 * starts it on a new thread, and it reads at least one non-empty group.
 */
package app.gallery;

import app.util.AppUtilKt;
import app.wallpaper.model.LocalWallpaperInfo;

import java.util.List;

public class LoadNextPageRunnable implements Runnable {

    public final ScrollLoadListener owner;

    public LoadNextPageRunnable(ScrollLoadListener scrollLoadListener) {
        this.owner = scrollLoadListener;
    }

    @Override
    public void run() {
        List<LocalWallpaperInfo> list = CollectionFragment.getCollectionList(owner.fragment).get(CollectionFragment.getCollectionList(owner.fragment).size() - 1);
        String lastId = list.get(list.size() - 1).id;
        AppUtilKt.fetchCollectionByAccount(CollectionFragment.getAccount(owner.fragment), lastId, CollectionFragment.getDataHandler(owner.fragment));
    }
}
