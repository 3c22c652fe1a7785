/*
 * Thread that owns the dispatch looper: it prepares the Looper, installs a TaskDispatchHandler as
 * the loader's loadHandler, and signals poolReady before looping.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.os.Looper;

public class LooperThread extends Thread {
    public final ImageCache loader;

    public LooperThread(ImageCache loader) {
        this.loader = loader;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        // 初始化Looper
        Looper.prepare();
        // 创建一个Handler
        loader.loadHandler = new TaskDispatchHandler(this);
        // Released only after loadHandler is set, so anyone waiting on poolReady can post to it.
        loader.poolReady.release();
        // 循环运行Looper
        Looper.loop();
    }
}
