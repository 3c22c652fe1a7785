/*
 * Decodes the image file at path with the shared decode options. It then passes the bitmap to
 * BannerViewUpdater through TaskExecutor; the bitmap is null if decoding failed.
 */
package adbanner.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.util.AppUtilKt;
import ads.sdk.core.internal.impl.util.TaskExecutor;

public class BitmapDecodeTask implements Runnable {

    public final BannerView owner;

    public final String path;

    public BitmapDecodeTask(BannerView owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        final Bitmap bitmap = BitmapFactory.decodeFile(path, AppUtilKt.obtainDecodeOptions());
        TaskExecutor.execute(new BannerViewUpdater(this, bitmap));
    }
}
