/*
 * Runnable that loads a request's image from local storage into an ImageView, then releases one
 * task-semaphore permit so TaskDispatchHandler can hand out the next queued task.
 */
package app.image.loader;

import android.widget.ImageView;

import app.wallpaper.model.WallpaperInfo;

public class LoadIntoViewTask implements Runnable {
    public final ImageCache loader;
    public final WallpaperInfo request;
    public final ImageView view;

    public LoadIntoViewTask(ImageCache loader, WallpaperInfo request, ImageView view) {
        this.loader = loader;
        this.request = request;
        this.view = view;
    }

    @Override
    public void run() {
        loader.loadLocalImage(request, view);
        // 当某个线程使用完毕后，释放信号去
        loader.taskSemaphore.release();
    }
}
