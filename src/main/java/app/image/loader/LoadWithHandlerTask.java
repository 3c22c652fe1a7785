/*
 * Runnable that passes the request and handler to the loader's downloadLargeImage, which reports
 * through that handler. It then releases one task-semaphore permit so the dispatcher can run the
 * next queued task.
 */
package app.image.loader;

import android.os.Handler;

import app.wallpaper.model.WallpaperInfo;

public class LoadWithHandlerTask implements Runnable {

    public final ImageCache loader;
    public final WallpaperInfo request;
    public final Handler handler;

    public LoadWithHandlerTask(ImageCache loader, WallpaperInfo request, Handler handler) {
        this.loader = loader;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        loader.downloadLargeImage(request, handler);
        // 当某个线程使用完毕后，释放信号去
        loader.taskSemaphore.release();
    }
}
