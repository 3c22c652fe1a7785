/*
 * Handles collection-request result codes: 0 and 1 only log failure or success, 2 shows a toast
 * that the wallpaper was already collected, and any other code is ignored.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.AppUtilKt;

public class CollectionResultHandler extends Handler {

    public CollectionResultHandler(StarWallpaperFragment fragment) {

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.e("collectionImgHandler", "---->收藏失败");
                break;
            case 1:
                Log.e("collectionImgHandler", "---->收藏成功");
                break;
            case 2:

                AppUtilKt.showLongToast( "以前已经收藏过该壁纸，将不再重复添加！");
                break;
        }
    }
}
