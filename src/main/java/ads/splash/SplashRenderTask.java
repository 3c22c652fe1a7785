/*
 * Builds and shows the splash ad view for a controller. run inflates the ad layout and attaches it
 * to the container. When the record has a local main image path, run decodes that file into the
 * background, fills the mark, title and summary texts, and wires the skip and custom-area
 * listeners. It then fades the container in and reports a VIEW action and view-creation success. A
 * missing path reports ERROR_3000; any exception reports ERROR_3001 and onAdRenderFailed.
 */
package ads.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtilKt;

import ads.sdk.core.internal.impl.util.AdLog;
import analytics.track.ActionType;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class SplashRenderTask implements Runnable {

    public final SplashAdController view;

    public SplashRenderTask(SplashAdController controller) {
        view = controller;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            // The inflated layout is stored on the controller first, because every later step
            // reads it back through getEventLayout.
            SplashAdController.setEventLayout(view,
                    (EventRecordFrameLayout) SplashAdController.getInflater(view).
                            inflate(AppUtilKt.getLayoutId("mimo_splash_view_ad"), null));
            SplashAdController.getContainer(view).addView(SplashAdController.getEventLayout(view));
            String mainImgPath = SplashAdController.getAdInfo(view).getMainLocalPath();
            // Null and empty paths both skip the filling steps and reach the ERROR_3000 report
            // below.
            if (!TextUtils.isEmpty(mainImgPath)) {
                bitmap = BitmapFactory.decodeFile(mainImgPath, AppUtilKt.obtainDecodeOptions());
                ((ImageView) SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_background"))).
                        setImageBitmap(bitmap);
                ((TextView) SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_tv_adMark"))).
                        setText(SplashAdController.getAdInfo(view).getAdMark());
                ((TextView) SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_title"))).
                        setText(SplashAdController.getAdInfo(view).getTitle());
                ((TextView) SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_summary"))).
                        setText(SplashAdController.getAdInfo(view).getSummary());
                // Both listeners receive this task so they can reach the controller through its
                // view field.
                SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_skip")).
                        setOnClickListener(new SplashSkipClickListener(this));
                SplashAdController.getEventLayout(view).findViewById(AppUtilKt.getIdResId("mimo_splash_custom_area")).
                        setOnClickListener(new SplashCustomClickListener(this));
                // Fade-in and the VIEW report come only after every view is filled and wired.
                SplashAdController.fadeInOf(view, SplashAdController.getContainer(view));
                SplashAdController.notifyActionOf(view, ActionType.VIEW);
                SplashAdController.notifyCreateViewSuccessOf(view);
                return;
            }
            SplashAdController.notifyLoadFailedOf(view, AdErrorCode.ERROR_3000);
        } catch (Exception e) {
            AdLog.error(SplashAdController.tag, "showAd Exception:", e);
            SplashAdController.notifyLoadFailedOf(view, AdErrorCode.ERROR_3001);
            if (SplashAdController.getAdListener(view) != null) {
                SplashAdController.getAdListener(view).onAdRenderFailed();
            }
        }
    }
}
