/*
 * Drives one banner slot. loadAd requests an ad, the response is handled on a thread pool, the
 * ad's resource is taken from the cache or downloaded, and the load listener is told whether
 * loading succeeded. showAd hands the current ad to an AdController for rendering and registers an
 * activity lifecycle watcher once. After an impression, a task posted to a handler requests new
 * ads at the ad's interval while refreshes remain and the banner is visible enough. A refreshed ad
 * is bound to the view and becomes current once it renders. Helper classes in the package reach
 * the controller through its static entry points.
 */
package adbanner.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

import app.util.AppUtilKt;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;
import ads.sdk.core.internal.impl.load.cache.CacheManager;
import ads.sdk.core.internal.impl.load.cache.ResourceCache;
import adsdk.loader.manager.AdManager;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import adsdk.loader.model.AdRequest;
import ads.sdk.core.internal.impl.util.AdLog;
import com.ads.sdk.core.common.util.AppContext;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import ads.sdk.core.internal.impl.util.ThreadPool;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdController {

    public static final String TAG = "i";

    public AdController adController;
    public FeedbackStore<AdInfo> feedbackStore;
    public ResourceCache resourceCache;
    public BannerAd.BannerLoadListener loadListener;
    /**
     * The ad that showAd renders. It is set when the first load's resource is ready, and replaced
     * by updatedAd after a refreshed ad renders successfully.
     */
    public AdInfo currentAd;
    public Activity activity;
    public String slotId;
    public InteractionListenerProxy interactionListener;
    public Handler handler;
    public PeriodicUpdateTask periodicUpdateTask;
    /**
     * Both stay zero until the first onAdShow copies them from currentAd; while either is zero or
     * below, no tick is posted.
     */
    public long refreshInterval;
    public int refreshCount;
    /**
     * Lets only the first impression read the refresh settings, so later impressions do not reset
     * the remaining count.
     */
    public boolean firstShow = true;
    /**
     * The latest refreshed ad bound to the view; it becomes currentAd on the next render success.
     */
    public AdInfo updatedAd;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set on the first showAd even when no application is available, so later showAd calls skip
     * registration.
     */
    public boolean lifecycleRegistered = false;
    public ViewGroup adContainer;
    /**
     * Follows the watched activity's resume and pause; it starts true, so ticks reschedule before
     * any lifecycle event arrives.
     */
    public boolean visible = true;
    /**
     * Listener of the pending resource download, kept so destroy can detach it; each new download
     * overwrites it.
     */
    public ResourceCache.ResourceCacheListener downloadCallback;

    public BannerAdController() {
        // AppContext must be initialised before its context and handler are read; refresh ticks
        // are posted to and removed from this handler.
        AppContext.init();
        Context appContext = AppContext.context;
        feedbackStore = new FeedbackStore<>(appContext, "mimosdk_adfeedback");
        adController = new AdController(appContext, feedbackStore);
        resourceCache = CacheManager.resourceCache;
        handler = AppContext.getHandler();
        periodicUpdateTask = new PeriodicUpdateTask();
    }

    /**
     * Load ad
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener listener) {
        AdLog.info(TAG, "load ad");
        // Both are kept for later: updateLoadAd reuses slotId, and the success and failure notices
        // go to loadListener.
        loadListener = listener;
        this.slotId = slotId;
        AdRequest adRequest = new AdRequest();
        adRequest.adType = AdRequest.TYPE_BANNER;
        adRequest.slotId = this.slotId;
        // The forwarder sends the outcome to handleAdResponse or notifyLoadFailedOnUi; refreshes
        // use UpdateLoadCallback instead, so they never reach the load listener.
        adRequest.callback = new AdLoadForwarder(this);
        AdManager.getInstance().request(adRequest);
    }


    /**
     * Moves response handling off the loader's thread; AdResponseHandler then calls back into
     * callBackDataToMediation and handleCachedResource.
     */
    public final void handleAdResponse(List<AdInfo> ads) {
        ThreadPool.executor.submit(new AdResponseHandler(this, ads));
    }

    /**
     * Called from a refresh tick to get a replacement ad for the same slot. A result goes through
     * UpdateLoadCallback and UpdateAdTask to handleResourceDownload, and a failure is only logged.
     */
    public final void updateLoadAd() {
        AdLog.info(TAG, "updateLoadAd");
        AdRequest adRequest = new AdRequest();
        adRequest.adType = AdRequest.TYPE_BANNER;
        adRequest.slotId = this.slotId;
        adRequest.callback = new UpdateLoadCallback(this);
        AdManager.getInstance().request(adRequest);
    }

    /**
     * Refresh path. It does the same cache lookup as handleCachedResource, but the ready ad is
     * bound to the view with updateAdView instead of being reported to the load listener.
     */
    public final void handleResourceDownload(AdInfo ad) {
        String resourceUrl = ad.getResourceUrl();
        String localResource = resourceCache.getCachedPath(resourceUrl);
        if (!TextUtils.isEmpty(localResource)) {
            AdLog.info(TAG, "Resource is cached: ", resourceUrl);
            ad.setLocalPath(localResource);
            updateAdView(ad);
        } else {
            AdLog.info(TAG, "Start download resource: ", resourceUrl);
            // ResourceDownloadCallback finishes this case by binding the ad once its own URL has
            // downloaded.
            downloadCallback = new ResourceDownloadCallback(this, resourceUrl, ad);
            resourceCache.addListener(downloadCallback);
            resourceCache.download(resourceUrl);
        }
    }

    /**
     * Binding does not change currentAd; InteractionListenerProxy.onRenderSuccess makes updatedAd
     * current once it renders.
     */
    public final void updateAdView(AdInfo ad) {
        AdLog.info(TAG, "updateAdView");
        updatedAd = ad;
        adController.bindAd(ad);
    }

    /**
     * First-load path, where an empty cached path means the resource is not local yet. A hit makes
     * the ad current and posts the success notice. A miss registers DownloadCallback and starts
     * the download, which later does the same or reports error 3000.
     */
    public final void handleCachedResource(AdInfo ad) {
        String resourceUrl = ad.getResourceUrl();
        String localResource = resourceCache.getCachedPath(resourceUrl);
        if (!TextUtils.isEmpty(localResource)) {
            AdLog.info(TAG, "Resource is cached: ", resourceUrl);
            ad.setLocalPath(localResource);
            currentAd = ad;
            TaskExecutor.execute(new LoadSuccessNotifier(this));
        } else {
            AdLog.info(TAG, "Start download resource: ", resourceUrl);
            downloadCallback = new DownloadCallback(ad);
            resourceCache.addListener(downloadCallback);
            resourceCache.download(resourceUrl);
        }
    }

    /**
     * DownloadCallback uses this once the download lands; currentAd is set before the notice is
     * posted, so a showAd called from onBannerAdLoadSuccess sees the ad.
     */
    public static void notifyLoadSuccess(BannerAdController controller, AdInfo ad) {
        controller.currentAd = ad;
        TaskExecutor.execute(new LoadSuccessNotifier(controller));
    }

    // Static entry points used by the helper classes of this package.

    public static void handleAdResponse(BannerAdController controller, List ads) {
        controller.handleAdResponse(ads);
    }

    public static void notifyLoadFailedOnUi(BannerAdController controller, AdError error) {
        controller.notifyLoadFailedOnUi(error);
    }

    public static void callBackDataToMediation(BannerAdController controller, AdInfo ad) {
        controller.callBackDataToMediation(ad);
    }

    public static void handleCachedResource(BannerAdController controller, AdInfo ad) {
        controller.handleCachedResource(ad);
    }

    public static void handleResourceDownload(BannerAdController controller, AdInfo ad) {
        controller.handleResourceDownload(ad);
    }

    public static void updateAdView(BannerAdController controller, AdInfo ad) {
        controller.updateAdView(ad);
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setVisible(BannerAdController controller, boolean visible) {
        controller.visible = visible;
        return visible;
    }

    public static Handler getHandler(BannerAdController controller) {
        return controller.handler;
    }

    public static PeriodicUpdateTask getPeriodicUpdateTask(BannerAdController controller) {
        return controller.periodicUpdateTask;
    }

    public void showAd(Activity activity, ViewGroup adContainer, BannerAd.BannerInteractionListener listener) {
        // A null container returns before any field changes.
        if (adContainer == null) {
            AdLog.error(TAG,"showAd failed, container can not be null");
            return;
        }
        AdLog.info(TAG, "showAd");
        this.activity = activity;
        this.adContainer = adContainer;
        // The proxy forwards to the caller's listener and also drives refresh scheduling and the
        // promotion of updatedAd.
        interactionListener = new InteractionListenerProxy(listener);
        adController.show(currentAd, adContainer, interactionListener);
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            Application application = AppContext.getApplication();
            if (application == null) {
                AdLog.error(TAG, "registerActivityLifecycleCallbacks application == null");
            } else {
                // The watcher is built and registered only once, so a later showAd from another
                // activity does not change which activity is watched.
                String activityName = activity.getClass().getCanonicalName();
                if (lifecycleCallbacks == null) {
                    lifecycleCallbacks = new ActivityLifecycleWatcher(this, activityName);
                }
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

    }

    /**
     * Refreshes happen only while adController's view passes isVisibleEnough with a threshold
     * of 0.2.
     */
    public static boolean isAdVisible(BannerAdController controller) {
        return AppUtilKt.isVisibleEnough(controller.adController.view, 0.2);
    }

    /**
     * Hands the ad's JSON array to the load listener's setDspWeight by reflection, but only when
     * the listener's class name contains the adapter name checked below. Any failure, including a
     * missing class or a null loadListener, is caught and logged, so loading continues.
     */
    public final void callBackDataToMediation(AdInfo ad){
        if(ad.getJsonArray() == null){
            AdLog.info(TAG,"callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            if (loadListener.getClass().toString().contains("MiMoAdBannerNewAdapter")){
                Class<?> remoteClass = Class.forName("com.xiaomi.ad.mediation.mimo.MediationBannerAdLoadListener");
                Method setDspWeight = remoteClass.getMethod("setDspWeight", new Class[]{JSONArray.class});
                setDspWeight.setAccessible(true);
                setDspWeight.invoke(loadListener, new Object[]{ad.getJsonArray()});
            }
        } catch (Exception e) {
            AdLog.info(TAG,"callBackDataToMediation:",e);
        }
    }

    /**
     * Posts the failure through TaskExecutor; DownloadCallback reports download errors this way.
     */
    public final void notifyLoadFailed(AdError error) {
        TaskExecutor.execute(new LoadErrorNotifier(this, error));
    }

    public final void notifyLoadFailedOnUi(AdError error) {
        AdLog.error(TAG, "notifyLoadFailed" +
                "errorCode=" + error.code + "," +
                "errorMsg=" + error.message
        );

        // Logging still happens when no listener is set.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.code, error.message);
        }
    }

    /**
     * Posts one tick after refreshInterval ms. For example, with interval 60000 and count 1, one
     * tick requests an ad and drops the count to 0; the next call posts nothing.
     */
    public static void schedulePeriodicUpdate(BannerAdController controller) {
        if (controller.currentAd != null && controller.refreshCount > 0
                && controller.refreshInterval > 0) {
            controller.handler.postDelayed(controller.periodicUpdateTask, controller.refreshInterval);
        }
    }

    /**
     * Releases the view, unregisters the lifecycle watcher, detaches a pending download's listener
     * and cancels any pending refresh.
     */
    public void destroy() {
        adController.release();
        Application application = AppContext.getApplication();
        if (application == null) {
            AdLog.error(TAG, "unRegisterActivityLifecycleCallbacks application == null");
        } else {
            if (lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        resourceCache.removeListener(downloadCallback);
        handler.removeCallbacks(periodicUpdateTask);
    }

    /**
     * One refresh tick. A tick with the ad visible requests a new ad and uses up one unit of
     * refreshCount; a tick while hidden does not. While the activity is resumed each tick posts
     * the next. Exceptions are swallowed so none propagates to the handler thread.
     */
    class PeriodicUpdateTask implements Runnable {

        @Override
        public void run() {
            try {
                // Drops any other pending post of this task, so overlapping posts from onAdShow
                // and onActivityResumed run as a single tick.
                handler.removeCallbacks(this);
                if (refreshCount > 0 && refreshInterval > 0) {
                    if (isAdVisible(BannerAdController.this)) {
                        AdLog.info(TAG, "need updateLoadAd");
                        updateLoadAd();
                        --refreshCount;
                    } else {
                        AdLog.info(TAG, "not need updateLoadAd");
                    }
                    if (visible) {
                        schedulePeriodicUpdate(BannerAdController.this);
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Finishes the first load after a cache miss. Events for other URLs are ignored. On a match it
     * notifies, detaches and clears downloadCallback, so destroy has nothing left to remove.
     */
    private class DownloadCallback implements ResourceCache.ResourceCacheListener {

        public AdInfo ad;

        public DownloadCallback(AdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void onDownloadSuccess(String resourceUrl) {
            AdLog.info(TAG, "Resource download successful: ", resourceUrl);
            if (ad != null && TextUtils.equals(resourceUrl, ad.getResourceUrl())) {
                // The cached path is read again now that the file is stored.
                ad.setLocalPath(resourceCache.getCachedPath(resourceUrl));
                notifyLoadSuccess(BannerAdController.this, ad);
                resourceCache.removeListener(this);
                downloadCallback = null;
            }
        }

        @Override
        public void onDownloadFailed(String resourceUrl) {
            AdLog.error(TAG, "Resource download failed: " + resourceUrl);
            if (ad != null && TextUtils.equals(resourceUrl, ad.getResourceUrl())) {
                // A failed download reaches the load listener as error 3000.
                notifyLoadFailed(new AdError(AdErrorCode.ERROR_3000));
                resourceCache.removeListener(this);
                downloadCallback = null;
            }
        }
    }

    /**
     * Forwards each render and interaction callback to the caller's listener when that listener is
     * non-null. It adds logging, makes updatedAd current on a successful render, and schedules
     * refreshes on each show.
     */
    private class InteractionListenerProxy implements BannerAd.BannerInteractionListener {

        public BannerAd.BannerInteractionListener delegate;

        public InteractionListenerProxy(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onRenderSuccess() {
            AdLog.info(TAG, "onRenderSuccess");
            // A successful render after updateAdView means the refreshed ad is now shown, so it
            // becomes current; a failed render leaves currentAd as it was.
            if (updatedAd != null) {
                currentAd = updatedAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            AdLog.error(TAG, "onRenderFail " +
                    "code=" + errorCode + "," +
                    "errorMsg=" + errorMsg
            );
            if (delegate != null) {
                delegate.onRenderFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onAdShow() {
            AdLog.info(TAG, "onAdShow");
            if (delegate != null) {
                delegate.onAdShow();
            }
            // The first show takes interval and count from the loaded ad; later shows keep counting
            // down. For example, an interval of 30000 with a count of 3 allows three visible
            // refreshes, 30000 ms apart.
            if (firstShow) {
                firstShow = false;
                if (currentAd != null) {
                    refreshInterval = currentAd.getUpdateInterval();
                    refreshCount = currentAd.getRefreshCount();
                }
            }
            // Runs on every impression, including those of refreshed ads, so each show posts a
            // tick while refreshes remain.
            schedulePeriodicUpdate(BannerAdController.this);
        }

        @Override
        public void onAdClick() {
            AdLog.info(TAG, "onAdClick");
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            AdLog.info(TAG, "onAdDismiss");
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }
    }
}
