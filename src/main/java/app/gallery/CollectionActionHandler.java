/*
 * Routes the two actions a wallpaper grid item can trigger. A thumbnail tap opens the large-image
 * screen with the WallpaperInfo attached as an extra. A collection toggle by a logged-in user is
 * broadcast locally and then sent to the server on a new thread through CollectionRequest; without
 * a login it only shows a toast.
 */
package app.gallery;

import android.content.Intent;
import android.util.Log;

import app.image.loader.Constants;
import app.image.loader.DateUtils;
import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

public class CollectionActionHandler implements StarWallpaperFragment.ItemActions {
    public final StarWallpaperFragment fragment;

    public CollectionActionHandler(StarWallpaperFragment fragment) {

        this.fragment = fragment;
    }

    /*
    展示大图
    */
    public void onImageClick(int position, WallpaperInfo wallpagerInfo) {

        Intent intent = new Intent();
        //将壁纸信息以序列化方式带过去
        intent.putExtra("WallpagerInfo", wallpagerInfo);
        intent.setClass(fragment.getActivity(), LargeImgViewPager.class);
        fragment.startActivity(intent);
    }

    public void onCollectionClick(int position, WallpaperInfo wallpaperInfo, Boolean isCollection) {
        Log.e("----->", "你点击了onCollectionClick");
        // Login state and account are read from the fragment's preferences, which are assigned in
        // onCreate, so this works only after that.
        Boolean isLogined = StarWallpaperFragment.getPreferences(fragment).getBoolean("isLogined", false);
        if (isLogined == true) {
            String account = StarWallpaperFragment.getPreferences(fragment).getString("account", "");

            String dateString = DateUtils.getToday();

            //发送收藏信息给收藏界面
            StarWallpaperFragment.broadcastCollection(fragment, Constants.COLLECTION_INFO_KEY, dateString, wallpaperInfo.getUrl(), account, isCollection);

            // The server form takes the flag as text: true is sent as "1" and false as "0".
            String check;
            if (isCollection == true) {
                check = "1";
            } else {
                check = "0";
            }
            new Thread(new CollectionRequest(this,wallpaperInfo,dateString,account,check)).start();

        } else {

            AppUtilKt.showLongToast( "收藏失败，请先登录账户");

        }
    }
}
