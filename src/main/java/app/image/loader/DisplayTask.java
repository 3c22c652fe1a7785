/*
 * Runnable for the loader's executor that either downloads an image or loads it locally into an
 * ImageView, then returns one permit to the loader's task semaphore.
 */
package app.image.loader;

import android.widget.ImageView;

import app.wallpaper.model.WallpaperInfo;

public class DisplayTask implements Runnable {
    public final ImageCache loader;
    public final boolean download;
    public final WallpaperInfo request;
    public final ImageView view;

    public DisplayTask(ImageCache loader, boolean download, WallpaperInfo request, ImageView view) {
        this.loader = loader;
        this.download = download;
        this.request = request;
        this.view = view;
    }

    @Override
    public void run() {
        // Whichever branch runs, the permit is released only after the load call returns, freeing
        // a slot for TaskDispatchHandler's next acquire.
        if (download) {
            loader.downloadImage(request, view);
        } else {
            loader.loadLocalImage(request, view);
        }
        // 当某个线程使用完毕后，释放信号去
        loader.taskSemaphore.release();
    }
}
