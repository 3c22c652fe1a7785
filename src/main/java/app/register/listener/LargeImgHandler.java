/*
 * Reacts to image-load results for the large-image pager. Code 0 shows a retry toast, code 1 loads
 * the downloaded file into the large image view, and other codes are ignored.
 */
package app.register.listener;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

public  class LargeImgHandler extends Handler {

    private final LargeImgViewPager pager;

    public LargeImgHandler(LargeImgViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtilKt.showShortToast("加载失败，请重新再试！");
                return;
            case 1:
                // The path is built from the external storage root, an imgs folder, and the
                // wallpaper's file name plus .jpg; for example, a name a1 gives
                // <root>/imgs/a1.jpg. The path is kept on the pager for later use.
                LargeImgViewPager.setPath(this.pager, Environment.getExternalStorageDirectory().getPath() + "/imgs/" + LargeImgViewPager.getWallpaperInfo(this.pager).getFileName() + ".jpg");
                LargeImgViewPager.setBitmap(this.pager, BitmapFactory.decodeFile(LargeImgViewPager.getPath(this.pager)));
                LargeImgViewPager.getLargeImg(this.pager).setImageBitmap(LargeImgViewPager.getBitmap(this.pager));
                return;
            default:
                return;
        }
    }
}
