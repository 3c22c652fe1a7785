/*
 * Applies the outcomes of wallpaper fetches to the fragment on the main thread. Code 1 switches
 * the star name and starts a fresh fetch, 2 appends a page and reports the inserted range to the
 * adapter, and 3 replaces the list and redraws it. Codes 0 and 4 show a dismissible dialog for a
 * category with no wallpapers yet or a failed fetch.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.dialog.EditDialog;
import app.image.loader.DismissListener;
import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

import java.util.List;

public class ListHandler extends Handler {
    public final StarWallpaperFragment fragment;

    public ListHandler(StarWallpaperFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.e("mHandler", "---->msg.what=0");
                EditDialog emptyDialog = new EditDialog(fragment.getActivity());
                emptyDialog.titleText = "消息";
                emptyDialog.showContent("该分类的壁纸尚未加入，\n我们将通知管理人员尽快加入，\n请晚一点再尝试，谢谢！");
                emptyDialog.listener = new DismissListener(emptyDialog);
                emptyDialog.show();
                break;
            case 1:
                Log.e("mHandler", "---->msg.what=1");
                // Code 1 comes from the star-name broadcast; the name is stored before the thread
                // starts so ListRefreshTask reads the new value.
                StarWallpaperFragment.setSmallClassName(fragment, (String) msg.obj);
                new Thread(new ListRefreshTask(this)).start();
                break;
            case 2:
                Log.e("mHandler", "---->msg.what=2");
                if (StarWallpaperFragment.getWallpapers(fragment)!= null) {
                    // oldSize is taken before adding so the inserted range can be reported; with
                    // 20 items and a page of 10, positions 20 to 29 are notified.
                    int oldSize = StarWallpaperFragment.getWallpapers(fragment).size();
                    if (StarWallpaperFragment.getWallpapers(fragment).size() > 0) {
                        List<WallpaperInfo> wallpagerInfoList = (List<WallpaperInfo>) msg.obj;
                        for (int i = 0; i < wallpagerInfoList.size(); i++) {
                            StarWallpaperFragment.getWallpapers(fragment).add(wallpagerInfoList.get(i));
                        }
                    } else {
                        // When the list is empty, the received list becomes the backing list
                        // itself, and the reported range runs from 0 to its size.
                        StarWallpaperFragment.setWallpapers(fragment,(List<WallpaperInfo>) msg.obj);
                    }
                    Log.e("mHandler", "---->data长度=" + StarWallpaperFragment.getWallpapers(fragment).size());
                    StarWallpaperFragment.getAdapter(fragment).notifyItemRangeInserted(oldSize, StarWallpaperFragment.getWallpapers(fragment).size() - oldSize);
                } else {

                    AppUtilKt.showShortToast( "加载失败，请重新再试！");
                }
                break;
            case 3:
                Log.e("mHandler", "---->msg.what=3");
                StarWallpaperFragment.getWallpapers(fragment).clear();
                // The new list object replaces the old one, and notifyDataSetChanged makes the
                // adapter re-read every item from it.
                StarWallpaperFragment.setWallpapers(fragment, (List<WallpaperInfo>) msg.obj);
                StarWallpaperFragment.getAdapter(fragment).notifyDataSetChanged();
                break;
            case 4:
                Log.e("mHandler", "---->msg.what=4");
                EditDialog editDialog = new EditDialog(fragment.getActivity());
                editDialog.titleText = "消息";
                editDialog.showContent("获取图片失败，\n请稍后再尝试，谢谢！");
                editDialog.listener = new DismissListener(editDialog);
                editDialog.show();

                break;
        }
    }
}
