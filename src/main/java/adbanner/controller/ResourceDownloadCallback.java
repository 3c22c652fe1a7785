package adbanner.controller;

import android.text.TextUtils;
import ads.sdk.core.internal.impl.load.cache.ResourceCache;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;

/**
 * Listener for refresh downloads; on success it moves the ad toward the view.
 */
public class ResourceDownloadCallback implements ResourceCache.ResourceCacheListener {

    public final BannerAdController controller;

    public final String resourceName;

    public final AdInfo ad;

    public ResourceDownloadCallback(BannerAdController controller, String resourceName, AdInfo ad) {
        this.controller = controller;
        this.resourceName = resourceName;
        this.ad = ad;
    }

    @Override
    public void onDownloadSuccess(String resource) {
        // Only a completion for the URL this refresh requested updates the view; other resources
        // are ignored. It then detaches, so a later download of that URL cannot bind the ad again.
        if (TextUtils.equals(resourceName, resource)) {
            controller.resourceCache.removeListener(this);
            ad.setLocalPath(controller.resourceCache.getCachedPath(resource));
            BannerAdController.updateAdView(controller, ad);
        }
    }

    @Override
    public void onDownloadFailed(String resource) {
        // A failed refresh download is only logged, and the shown ad stays.
        AdLog.info(BannerAdController.TAG, "handleUpdateResource onResourceDownloadFailed ", resource);
        if (TextUtils.equals(resourceName, resource)) {
            controller.resourceCache.removeListener(this);
        }
    }
}
