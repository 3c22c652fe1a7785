/*
 * Receives collection page results on the main thread and merges them into CollectionFragment's
 * day groups. Codes 0 and 2 only show a failure toast. Code 1 clears the loading flag, then either
 * takes the response as the whole list or appends its groups. A page can split one day across two
 * responses, so when the new first group shares a day tag with the current last group, the two are
 * joined and the day is not shown twice.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;

import app.util.AppUtilKt;
import app.wallpaper.model.LocalWallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public class LoadResultHandler extends Handler {

    public final CollectionFragment fragment;

    public LoadResultHandler(CollectionFragment collectionFragment) {
        this.fragment = collectionFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
            case 2:
                AppUtilKt.showShortToast("获取收藏的图片失败，请稍后再试！");
                return;
            case 1:
                CollectionFragment.setLoading(fragment, false);
                if (CollectionFragment.getCollectionList(fragment) != null) {
                    if (CollectionFragment.getCollectionList(fragment).size() == 0) {
                        // On the first page the response list itself becomes the collection list,
                        // with no copy.
                        CollectionFragment.setCollectionList(fragment, (ArrayList) message.obj);
                    } else {
                        ArrayList<List<LocalWallpaperInfo>> wallpaperInfos = (ArrayList<List<LocalWallpaperInfo>>) message.obj;

                        List<LocalWallpaperInfo> lastList = CollectionFragment.getCollectionList(fragment).get(CollectionFragment.getCollectionList(fragment).size() - 1);
                        List<LocalWallpaperInfo> firstList = wallpaperInfos.get(0);

                        // 比较已有的最后一组与新数据的第一组
                        String tag1 = lastList.get(0).localPath;
                        // Group tags are the localPath of each group's first item; for example, if
                        // both tags name the same day, the new group's items are appended to the
                        // old last group, and groups 1 onward are added after it.
                        String tag2 = firstList.get(0).localPath;

                        // Joining keeps the rule that each day appears in only one group; group 0
                        // of the response is skipped by the loop below.
                        if (tag1.equals(tag2)) {
                            for (int i = 0; i < firstList.size(); i++) {
                                lastList.add(firstList.get(i));
                            }
                            // Removing the last group and adding the same list back leaves it in
                            // the same place, so the order is unchanged.
                            CollectionFragment.getCollectionList(fragment).remove(CollectionFragment.getCollectionList(fragment).size() - 1);
                            CollectionFragment.getCollectionList(fragment).add(lastList);
                            for (int j = 1; j < wallpaperInfos.size(); j++) {
                                CollectionFragment.getCollectionList(fragment).add(wallpaperInfos.get(j));
                            }
                        } else {
                            // Different days: every response group is appended in order after the
                            // existing ones.
                            for (int i = 0; i < wallpaperInfos.size(); i++)
                                CollectionFragment.getCollectionList(fragment).add(wallpaperInfos.get(i));
                        }
                    }
                    CollectionFragment.getDayAdapter(fragment).notifyDataSetChanged();//更新界面
                    return;
                }
                // Reached only when the collection list is null; the loading flag has already been
                // cleared.
                AppUtilKt.showShortToast("加载失败，请重新再试！");
        }
    }

}
