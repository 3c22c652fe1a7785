package app.image.loader;

import android.widget.ImageView;

import app.wallpaper.model.WallpaperInfo;

public class DisplayTask implements Runnable {
    public final ImageCache loader;
    public final boolean fromCache;
    public final WallpaperInfo request;
    public final ImageView view;

    public DisplayTask(ImageCache loader, boolean fromCache, WallpaperInfo request, ImageView view) {
        this.loader = loader;
        this.fromCache = fromCache;
        this.request = request;
        this.view = view;
    }

    @Override
    public void run() {
        if (fromCache) {
            loader.downloadImage(request, view);
        } else {
            loader.loadLocalImage(request, view);
        }
        // 当某个线程使用完毕后，释放信号去
        loader.taskSemaphore.release();
    }
}
