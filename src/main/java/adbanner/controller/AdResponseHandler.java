/*
 * Background task for the first load's response. A null or empty list is reported as error 2001.
 * Otherwise the first ad's extra data goes to the mediation listener, and then its resource is
 * taken from the cache or downloaded.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;
import java.util.List;

public class AdResponseHandler implements Runnable {

    public final BannerAdController controller;

    public final List ads;

    public AdResponseHandler(BannerAdController controller, List ads) {
        this.controller = controller;
        this.ads = ads;
    }

    @Override
    public void run() {
        AdLog.info(BannerAdController.TAG, "handleAdResponse");
        if(ads == null || ads.size() == 0) {
            BannerAdController.notifyLoadFailedOnUi(controller, new AdError(AdErrorCode.ERROR_2001));
            return;
        }
        // Only the first ad is used, and any others in the list are dropped.
        AdInfo ad = (AdInfo) ads.get(0);
        BannerAdController.callBackDataToMediation(controller,ad);
        BannerAdController.handleCachedResource(controller, ad);
    }
}
