/*
 * Plain holder pairing an ImageView with an image path and Bitmap.
 */
package app.wallpaper.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class WallpaperImageHolder {
    public ImageView imageView;
    public String path;
    public Bitmap bitmap;
}
