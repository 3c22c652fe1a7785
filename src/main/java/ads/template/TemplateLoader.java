/*
 * Holds the result of one template ad load and relays it to the app's load listener.
 * TemplateLoadCallback calls notifyLoadSuccess to store the chosen ad and fire onAdLoaded, or
 * notifyLoadFailedOf to log the error and report it.
 */
package ads.template;

import com.miui.zeus.mimo.sdk.TemplateAd;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.error.AdError;

public class TemplateLoader {
    public static final String tag = "b";
    public AdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;
    public TemplateAd.TemplateAdInteractionListener interactionListener;

    /**
     * Each loader builds its own controller, which in turn creates its own feedback store and ad
     * cache.
     */
    public TemplateAdController controller = new TemplateAdController();

    public final void notifyLoadFailed(AdError error) {
        AdLog.e(tag, new StringBuilder("notifyLoadFailed error.code=").append(error.code).append(",error.msg=").append(error.message).toString());
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(error.code, error.message);
        }
    }

    public static void notifyLoadSuccess(TemplateLoader loader, AdInfo adInfo) {
        // The ad is stored before onAdLoaded fires, so the listener can rely on adInfo being set.
        loader.adInfo = adInfo;
        if (loader.loadListener != null) {
            loader.loadListener.onAdLoaded();
        }
    }

    public static void notifyLoadFailedOf(TemplateLoader loader, AdError error) {
        loader.notifyLoadFailed(error);
    }

}
