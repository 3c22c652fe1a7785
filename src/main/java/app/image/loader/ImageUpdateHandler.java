/*
 * Handler that sets a bitmap delivered in a WallpaperImageHolder onto that holder's ImageView,
 * running on the thread of the looper it was created on.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import app.wallpaper.model.WallpaperImageHolder;

public class ImageUpdateHandler extends Handler {

    public ImageUpdateHandler(ImageCache loader) {

    }

    @Override
    public void handleMessage(Message msg) {
        WallpaperImageHolder holder = (WallpaperImageHolder) msg.obj;
        Bitmap bitmap = holder.bitmap;
        ImageView imageView = holder.imageView;
        String imagePath = holder.path;
        System.out.println("----->收到刷新图片消息");
        // The bitmap is applied only when the tag still equals the holder's path, so a recycled
        // view never shows another item's image.
        if (imageView.getTag().toString().equals(imagePath)) {
            System.out.println("----->设置图片");
            imageView.setImageBitmap(bitmap);
        }
    }

}
