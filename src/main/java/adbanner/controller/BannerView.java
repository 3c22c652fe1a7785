/*
 * Builds a banner ad view. bindAd chooses a layout from the ad's template type, inflates it into
 * this frame and looks up the child views that layout has. It then wires the close and whole-view
 * click listeners and passes the ad's main local file path to a BitmapDecodeTask on the shared
 * thread pool. The listener must be set before bindAd, because a missing path is reported to it
 * during that call. onTouchEvent keeps the latest press position in touchInfo, and the static
 * getters expose fields to other classes in this package.
 */
package adbanner.controller;

import ad.event.TouchInfo;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.ThreadPool;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.util.AppUtilKt;
import com.bumptech.glide.Glide;

public class BannerView extends FrameLayout {

    public static final String TAG = "n";
    public ImageView imageView;
    public TextView adMarkView;
    public ImageView borderView;
    public ViewFlipper flipper;
    public Context context;
    public AdInfo adInfo;
    public BannerListener listener;

    public ImageView closeView;
    public OnClickListener clickListener = new ActionClickListener(this);
    /**
     * Zero until bindAd sets it; both isDefaultLayout forms compare against this value.
     */
    public int layoutId = 0;

    public TouchInfo touchInfo;

    public TextView summaryView;

    public BannerView(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public static boolean isDefaultLayout(BannerView view) {
        return view.layoutId == AppUtilKt.getLayoutId("mimo_banner_view_layout");
    }

    public void bindAd(AdInfo adInfo) {
        this.adInfo = adInfo;
        String type = adInfo.getTemplateType();
        // Pick the layout variant from the ad's template type
        if (!TextUtils.isEmpty(type)) {
            // Only "bannerB" selects the alternate layout. "bannerA", any other type, and an empty
            // or null type all end on the default layout; for example, type "bannerC" leaves
            // layoutVariant at -1 and takes the default branch.
            byte layoutVariant = -1;
            switch(type) {
              case "bannerB":
                layoutVariant = 0;
                break;
              case "bannerA":
                layoutVariant = 1;
                break;
            }

            switch(layoutVariant) {
              case 0:
                this.layoutId = AppUtilKt.getLayoutId("mimo_banner_view_layout_bata");
                break;
              case 1:
                this.layoutId = AppUtilKt.getLayoutId("mimo_banner_view_layout");
                break;
              default:
                this.layoutId = AppUtilKt.getLayoutId("mimo_banner_view_layout");
            }
        } else {
            this.layoutId = AppUtilKt.getLayoutId("mimo_banner_view_layout");
        }

        // Passing this as the root attaches the inflated layout as a child of this frame and
        // returns this frame, so the lookups below search the whole view.
        View rootView = LayoutInflater.from(this.context).inflate(this.layoutId, this);
        // Only the default layout has summary, border and flipper views, and only the other layout
        // has the image view, so the fields for the layout not chosen stay null.
        if (this.isDefaultLayout()) {
            this.summaryView = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_view_summary"));
            this.borderView = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_border"));
            Glide.with(this.context).load(Integer.valueOf(AppUtilKt.getResourceId("drawable", "mimo_banner_border"))).into(this.borderView);
            this.flipper = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_view_flipper"));
        } else {
            this.imageView = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_view_image"));
        }

        this.adMarkView = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_view_ad_mark"));
        this.closeView = rootView.findViewById(AppUtilKt.getIdResId("mimo_banner_view_close"));
        // Starts with an empty TouchInfo so getTouchInfo returns non-null even if the view is
        // never touched.
        this.touchInfo = new TouchInfo();
        this.closeView.setOnClickListener(new CloseClickListener(this));
        this.setOnClickListener(this.clickListener);
        String url = adInfo.getMainLocalPath();
        // An empty path fails at once through the listener; otherwise decoding runs on the shared
        // executor, off the calling thread.
        if (TextUtils.isEmpty(url)) {
            AdLog.error(TAG, "notifyCreateViewFailed");
            if (this.listener != null) {
                ((AdController) this.listener).onCreateViewFailed();
            }

        } else {
            ThreadPool.executor.submit(new BitmapDecodeTask(this, url));
        }
    }

    public static BannerListener getListener(BannerView view) {
        return view.listener;
    }

    public static TouchInfo getTouchInfo(BannerView view) {
        return view.touchInfo;
    }

    public static ViewFlipper getFlipper(BannerView view) {
        return view.flipper;
    }

    public static Context getContext(BannerView view) {
        return view.context;
    }

    public static AdInfo getAdInfo(BannerView view) {
        return view.adInfo;
    }

    public static TextView getAdMarkView(BannerView view) {
        return view.adMarkView;
    }

    public static TextView getSummaryView(BannerView view) {
        return view.summaryView;
    }

    public static ImageView getImageView(BannerView view) {
        return view.imageView;
    }

    public void destroy() {
        AdLog.info(TAG, "destroy");
        // The flipper exists only on the default layout, so on the other layout destroy only logs.
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }

    }

    public void notifyCreateViewSuccess() {
        AdLog.info(TAG, "notifyCreateViewSuccess");
        // The view is made visible before the listener is told, so the controller receives a view
        // that is already shown.
        this.setVisibility(View.VISIBLE);
        if (this.listener != null) {
            ((AdController) this.listener).onCreateViewSuccess(this);
        }

    }

    public final boolean isDefaultLayout() {
        return this.layoutId == AppUtilKt.getLayoutId("mimo_banner_view_layout");
    }

    // Records touch down/up positions and the view size
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press replaces touchInfo, so the release fields pair with the latest press. Raw
        // coordinates are screen-based and truncated by the cast; for example, 123.7 becomes 123.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchInfo = new TouchInfo();
            this.touchInfo.downX = (int)event.getRawX();
            this.touchInfo.downY = (int)event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchInfo.upX = (int)event.getRawX();
            this.touchInfo.upY = (int)event.getRawY();
            this.touchInfo.width = this.getWidth();
            this.touchInfo.height = this.getHeight();
        }

        // Passing the event on keeps normal click handling, which is what triggers clickListener.
        return super.onTouchEvent(event);
    }

    public interface BannerListener {
    }

}
