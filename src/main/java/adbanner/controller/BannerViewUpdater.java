/*
 * Fills the banner view with a decoded bitmap and the ad's text, then reports that the view was
 * created. In the default layout, the flipper gets two image items showing the same bitmap,
 * flipping every 3000 ms, and the title and summary are set. Otherwise, the single image view gets
 * the bitmap and only the title is set. It runs through TaskExecutor after BitmapDecodeTask has
 * decoded the image.
 */
package adbanner.controller;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import app.util.AppUtilKt;
import ads.sdk.core.internal.impl.util.AdLog;

public class BannerViewUpdater implements Runnable {

    public final BitmapDecodeTask task;

    public final Bitmap bitmap;

    public BannerViewUpdater(BitmapDecodeTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if(BannerView.isDefaultLayout(task.owner)) {
            AdLog.info(BannerView.TAG, "isBannerA");
            // Clearing first keeps a rerun from stacking more than two items.
            BannerView.getFlipper(task.owner).removeAllViews();
            for(int i=0 ;i<2;i++){
                ImageView imageView = (ImageView) LayoutInflater.from(BannerView.getContext(task.owner)).inflate(AppUtilKt.getLayoutId("mimo_banner_item_image"), null);
                imageView.setImageBitmap(bitmap);
                BannerView.getFlipper(task.owner).addView(imageView);
            }
            BannerView.getFlipper(task.owner).setFlipInterval(3000);
            BannerView.getFlipper(task.owner).startFlipping();
            BannerView.getAdMarkView(task.owner).setText(BannerView.getAdInfo(task.owner).getTitle());
            if (BannerView.isDefaultLayout(task.owner)) {
                BannerView.getSummaryView(task.owner).setText(BannerView.getAdInfo(task.owner).getSummary());
            } 
        }else {
            AdLog.info(BannerView.TAG, "not a BannerA");
            BannerView.getImageView(task.owner).setImageBitmap(bitmap);
            BannerView.getAdMarkView(task.owner).setText(BannerView.getAdInfo(task.owner).getTitle());
        }
        task.owner.notifyCreateViewSuccess();
    }
}
