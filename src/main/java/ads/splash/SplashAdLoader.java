/*
 * Loads a splash ad from a list of ad records and shows it in container. loadAdList takes the
 * first record and uses the cached copy of its main resource when the shared cache has one.
 * Otherwise it registers a SplashDownloadListener and starts a download. Either path ends with
 * onAdLoaded followed by the controller's showAd, while an empty list or a failed main download
 * ends with onAdLoadFailed. The static helpers let the inner listener and the other classes of
 * this package reach the loader's fields.
 */
package ads.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.load.cache.CacheManager;
import ads.sdk.core.internal.impl.load.cache.ResourceCache;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import com.miui.zeus.mimo.sdk.SplashAd;

import java.util.List;

public class SplashAdLoader {
    public static final String TAG = "c";
    /**
     * Set while a main-resource download is pending; each listener outcome for the main URL resets
     * it to null.
     */
    public SplashDownloadListener downloadListener;
    /**
     * Read from CacheManager's static field, so the cache and its listener list are shared with
     * any other code that uses that field.
     */
    public ResourceCache resourceCache = CacheManager.resourceCache;
    public SplashAd.SplashAdListener adListener;
    public ViewGroup container;
    public SplashAdController controller = new SplashAdController();

    /**
     * Reacts only to events whose URL equals the record's main URL, so other downloads on the
     * shared cache neither show nor fail this ad.
     */
    private class SplashDownloadListener implements ResourceCache.ResourceCacheListener {

        public AdInfo adInfo;

        @Override
        public void onDownloadSuccess(String url) {
            AdLog.debug(SplashAdLoader.TAG, "Resource download successful: ", url);
            if (this.adInfo != null && TextUtils.equals(url, adInfo.getMainUrl())) {
                this.adInfo.setMainLocalPath(
                        SplashAdLoader.getResourceCache(SplashAdLoader.this).getCachedPath(url));
                SplashAdLoader.showAdView(SplashAdLoader.this, this.adInfo);
                // Detaching after a match means later events for the same URL no longer reach this
                // ad.
                SplashAdLoader.getResourceCache(SplashAdLoader.this).removeListener(this);
                SplashAdLoader.setDownloadListener(SplashAdLoader.this, null);
            }
        }

        @Override
        public void onDownloadFailed(String url) {
            AdLog.error(SplashAdLoader.TAG, "Resource download failed: " + url);
            if (this.adInfo != null && TextUtils.equals(url, this.adInfo.getMainUrl())) {
                SplashAdLoader.forwardLoadFailure(SplashAdLoader.this, new AdError(AdErrorCode.ERROR_3000));
                SplashAdLoader.getResourceCache(SplashAdLoader.this).removeListener(this);
                SplashAdLoader.setDownloadListener(SplashAdLoader.this, null);
            }
        }

        public SplashDownloadListener(AdInfo info, ClearViewTask clearViewTask) {
            super();
            this.adInfo = info;
        }
    }

    public static void showAdView(SplashAdLoader loader, AdInfo info) {
        if (loader.adListener != null) {
            loader.adListener.onAdLoaded();
        }
        loader.controller.showAd(info, loader.container, loader.adListener);
    }

    public static void forwardLoadFailure(SplashAdLoader loader, AdError error) {
        loader.notifyFailure(error);
    }

    public final void loadAdList(List<AdInfo> list) {
        // Null and empty lists both report ERROR_2001 directly to the listener; nothing is looked
        // up or downloaded.
        if (list == null || list.size() == 0) {
            AdErrorCode errorCode = AdErrorCode.ERROR_2001;
            int code = errorCode.code;
            String message = errorCode.message;
            AdLog.error(TAG, "notifyLoadFailed error.code=" + code + ",error.msg=" + message);
            if (this.adListener != null) {
                this.adListener.onAdLoadFailed(code, message);
            }
            return;
        }
        // Only the first record is used; any further records are ignored.
        AdInfo adInfo = list.get(0);
        String main_url = adInfo.getMainUrl();
        String main_path = resourceCache.getCachedPath(main_url);

        // A null or empty cached path counts as a cache miss and falls through to the download
        // path below.
        if (!TextUtils.isEmpty(main_path)) {
            AdLog.debug(TAG, "Resource is cached: ", main_url);
            adInfo.setMainLocalPath(main_path);
            displayAd(adInfo);
            return;
        }

        AdLog.debug(TAG, "Start download resource: ", main_url);
        // The listener is added before the download call, so the outcome event for main_url has a
        // listener to reach.
        downloadListener = new SplashDownloadListener(adInfo, null);
        resourceCache.addListener(downloadListener);
        resourceCache.download(main_url);
    }

    /**
     * Without a listener the failure is only logged.
     */
    public final void notifyFailure(AdError error) {
        AdLog.error(TAG,
                "notifyLoadFailed error.code=" + error.code + ",error.msg=" + error.message);
        if (this.adListener != null) {
            this.adListener.onAdLoadFailed(error.code, error.message);
        }
    }

    public static ViewGroup getContainer(SplashAdLoader loader) {
        return loader.container;
    }

    public static SplashDownloadListener setDownloadListener(SplashAdLoader loader, SplashDownloadListener listener) {
        loader.downloadListener = listener;
        return listener;
    }

    public static void notifyLoadFailed(SplashAdLoader loader, AdError error) {
        loader.notifyFailure(error);
    }

    public static void dispatchAdList(SplashAdLoader loader, List list) {
        loader.loadAdList(list);
    }

    public static ResourceCache getResourceCache(SplashAdLoader loader) {
        return loader.resourceCache;
    }

    /**
     * Used on the cache-hit path with the same order as showAdView: onAdLoaded goes out before the
     * controller shows the ad.
     */
    public final void displayAd(AdInfo info) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        controller.showAd(info, container, adListener);
    }
}
