/*
 * Handler that applies a downloaded bitmap to an ImageView on its looper's thread, reading the
 * bitmap, view and path from the WallpaperImageHolder in msg.obj.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import app.wallpaper.model.WallpaperImageHolder;

public class ImageRefreshHandler extends Handler {
    public ImageRefreshHandler(ImageCache loader) {

    }
    @Override
    public void handleMessage(Message msg) {
        WallpaperImageHolder wallpaperImageHolder = (WallpaperImageHolder) msg.obj;
        Bitmap bitmap = wallpaperImageHolder.bitmap;
        ImageView imageView = wallpaperImageHolder.imageView;
        String imagePath = wallpaperImageHolder.path;
        System.out.println("----->收到刷新图片消息");
        // The view's tag names the image it currently wants. If the view was reused for another
        // path since the request started, the stale bitmap is dropped.
        if (imageView.getTag().toString().equals(imagePath)) {
            System.out.println("----->设置图片");
            imageView.setImageBitmap(bitmap);
        }
    }
}
