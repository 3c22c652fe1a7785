/*
 * Applies one change to CollectionFragment's favourites on the main thread, then refreshes the day
 * adapter. The collection list holds day groups, with the newest group first. Code 0 removes an
 * image, matched by url, from the first group, and drops that group if it becomes empty. Code 1
 * puts a new image at the top, either into today's group or into a new group. Any other code
 * returns without a refresh.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;

import app.wallpaper.model.LocalWallpaperInfo;
import app.wallpaper.model.WallpaperInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionUpdateHandler extends Handler {
    public final CollectionFragment fragment;

    public CollectionUpdateHandler(CollectionFragment collectionFragment) {
        this.fragment = collectionFragment;
    }

    @Override
    public void handleMessage(Message message) {
        List<LocalWallpaperInfo> list;
        switch (message.what) {
            case 0:
                // Removal only searches the first group, so a matching image in an older group
                // stays.
                if (CollectionFragment.getCollectionList(fragment).size() <= 0) return;
                list = CollectionFragment.getCollectionList(fragment).get(0);
                WallpaperInfo removeItem = (LocalWallpaperInfo) message.obj;
                Iterator<LocalWallpaperInfo> it = list.iterator();
                while (it.hasNext()) {
                    LocalWallpaperInfo item = it.next();
                    // Every entry with a matching url is removed, not just the first one.
                    if (item.url.equals(removeItem.url)) {
                        it.remove();
                    }
                }
                // An emptied day group is dropped, as the list shows each group by its first image.
                if (list.isEmpty()) CollectionFragment.getCollectionList(fragment).remove(0);
                break;
            case 1:
                if (CollectionFragment.getCollectionList(fragment).size() > 0) {
                    List<LocalWallpaperInfo> listItem = CollectionFragment.getCollectionList(fragment).get(0);
                    // A group's day is the localPath of its first item; when it equals the
                    // fragment's today value, the new image goes to the front of that group.
                    if (listItem.get(0).localPath.equals(CollectionFragment.getToday(fragment))) {
                        listItem.add(0, (LocalWallpaperInfo) message.obj);
                    } else {
                        // Otherwise the image starts a new one-item group placed at the top.
                        list = new ArrayList<>();
                        list.add((LocalWallpaperInfo) message.obj);
                        CollectionFragment.getCollectionList(fragment).add(0, list);
                    }
                } else {
                    list = new ArrayList<>();
                    list.add((LocalWallpaperInfo) message.obj);
                    CollectionFragment.getCollectionList(fragment).add(0, list);
                }
                break;
            default:
                return;
        }

        // Reached only for codes 0 and 1; code 0 returns early, without a refresh, when there are
        // no groups.
        CollectionFragment.getDayAdapter(fragment).notifyDataSetChanged();
    }
}
