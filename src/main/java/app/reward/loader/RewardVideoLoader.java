/*
 * Loads a reward video ad and opens it in an activity. A successful list is handled on the thread
 * pool, where the first record's main, cover and extra resources are each taken from the shared
 * cache or downloaded. Each resource's ready flag is set once it is available, and
 * checkReadyAndNotify posts onAdLoadSuccess once all three flags are set. A failed download of any
 * of the record's URLs posts ERROR_3000. showAd starts the ad activity with the record and stores
 * the interaction listener in RewardAdCache under the ad id.
 */
package app.reward.loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.load.cache.CacheManager;
import ads.sdk.core.internal.impl.load.cache.ResourceCache;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import ads.sdk.core.internal.impl.util.ThreadPool;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class RewardVideoLoader {
    public static final String TAG = "f";
    /**
     * Success is posted only when all three flags are true, and only once. A resource the ad does
     * not have counts as ready.
     */
    public boolean mainReady = false;
    public boolean extraReady = false;
    public boolean coverReady = false;
    public boolean successPosted = false;
    /**
     * Read from CacheManager's static field, so a listener added here can receive events for URLs
     * this loader never requested; the listener compares each URL with the record's.
     */
    public ResourceCache resourceCache = CacheManager.resourceCache;
    /**
     * Created by the first startDownload and shared by all downloads of one load; reset to null on
     * success or on a matching failure.
     */
    public ResourceDownloadListener downloadListener;
    public AdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public Intent intent;

    /**
     * Clears the stored listeners of every ad in the shared RewardAdCache, not only those of this
     * loader.
     */
    public void clearCache() {
        RewardAdCache.getInstance().listenerMap.clear();
    }

    /**
     * Each resource follows the same pattern: with no URL, or no extra resource, it is ready at
     * once; a cache hit records the local path and marks it ready; a miss starts a download whose
     * listener sets the flag later. The final check covers the case where all three are ready now,
     * e.g. every URL already cached, where no download event would arrive to post success.
     */
    public static void loadResources(RewardVideoLoader loader, AdInfo info) {
        // Stored before any download so the listener, which reads adInfo, can match incoming URLs.
        loader.adInfo = info;

        String mainUrl = info.getMainUrl();
        if (!TextUtils.isEmpty(mainUrl)) {
            String mainCache = loader.resourceCache.getCachedPath(mainUrl);
            if (TextUtils.isEmpty(mainCache)) {
                AdLog.debug(TAG, "Start download resource: ", mainUrl);
                loader.startDownload(mainUrl);
            } else {
                AdLog.debug(TAG, "Resource is cached: ", mainUrl);
                info.setMainLocalPath(mainCache);
                loader.mainReady = true;
            }
        } else {
            loader.mainReady = true;
        }

        String coverUrl = info.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            String coverCache = loader.resourceCache.getCachedPath(coverUrl);
            if (TextUtils.isEmpty(coverCache)) {
                AdLog.debug(TAG, "Start download resource: ", coverUrl);
                loader.startDownload(coverUrl);
            } else {
                AdLog.debug(TAG, "Resource is cached: ", coverUrl);
                info.setCoverLocalPath(coverCache);
                loader.coverReady = true;
            }
        } else {
            loader.coverReady = true;
        }

        // The extra resource is gated by hasExtraResource instead of an empty-URL test, unlike
        // main and cover.
        if (info.hasExtraResource()) {
            String extraUrl = info.getExtraUrl();
            String extraCache = loader.resourceCache.getCachedPath(extraUrl);
            if (TextUtils.isEmpty(extraCache)) {
                AdLog.debug(TAG, "Start download resource: ", extraUrl);
                loader.startDownload(extraUrl);
            } else {
                AdLog.debug(TAG, "Resource is cached: ", extraUrl);
                info.setExtraLocalPath(extraCache);
                loader.extraReady = true;
            }
        } else {
            loader.extraReady = true;
        }

        loader.checkReadyAndNotify();
    }

    /**
     * Puts the current record in the intent under key_baseadinfo and maps its ad id to the given
     * interaction listener before starting the activity. Any exception, such as a null adInfo
     * before loading, is logged and not passed to the caller.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            intent = new Intent(activity, RewardVideoAdActivity.class);
            intent.putExtra("key_baseadinfo", adInfo);
            RewardAdCache rewardAdCache = RewardAdCache.getInstance();
            String adInfoId = adInfo.getAdId();
            RewardVideoAd.RewardVideoInteractionListener listener = rewardAdCache.listenerMap.get(adInfoId);
            // A different listener replaces the earlier mapping for this ad id; the same object is
            // left as it is.
            if (listener != interactionListener) {
                RewardAdCache.getInstance().listenerMap.put(adInfo.getAdId(), interactionListener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AdLog.error(TAG, "showAd:", e);
        }
    }

    /**
     * After everything is ready, the download listener is detached, so later cache events no
     * longer reach this loader. Called from the load task and the download threads, so it runs
     * under the loader's lock, and the last download and the load task cannot both post success.
     */
    public final synchronized void checkReadyAndNotify() {
        // Example: main and cover are cached while extra downloads, so the call from loadResources
        // sees extraReady false and does nothing; the extra's success event then sets it and this
        // call posts.
        if (mainReady && extraReady && coverReady && !successPosted) {
            successPosted = true;
            TaskExecutor.post(new NotifySuccessTask(this));
            resourceCache.removeListener(downloadListener);
            downloadListener = null;
        }
    }

    public static void notifyLoadSuccess(RewardVideoLoader loader) {
        if (loader.loadListener != null) {
            loader.loadListener.onAdLoadSuccess();
        }
    }

    public static void notifyLoadFailed(RewardVideoLoader loader, AdError error) {
        if (loader.loadListener != null) {
            loader.loadListener.onAdLoadFailed(error.code, error.message);
        }
    }

    /**
     * The static accessors below let the inner listener and this package's task classes read and
     * set the loader's fields.
     */
    public static ResourceDownloadListener setDownloadListener(RewardVideoLoader loader, ResourceDownloadListener listener) {
        loader.downloadListener = listener;
        return listener;
    }

    public static RewardVideoAd.RewardVideoLoadListener getLoadListener(RewardVideoLoader loader) {
        return loader.loadListener;
    }

    public static void dispatchAdInfo(RewardVideoLoader loader, AdInfo info) {
        loader.callBackDataToMediation(info);
    }

    public static void dispatchAdList(RewardVideoLoader loader, List list) {
        loader.submitLoadTask(list);
    }

    public static boolean setMainReady(RewardVideoLoader loader, boolean ready) {
        loader.mainReady = ready;
        return ready;
    }

    public static void reportFailure(RewardVideoLoader loader, AdError error) {
        loader.postLoadFailure(error);
    }

    public static boolean setCoverReady(RewardVideoLoader loader, boolean ready) {
        loader.coverReady = ready;
        return ready;
    }

    public static AdInfo getAdInfo(RewardVideoLoader loader) {
        return loader.adInfo;
    }

    public static boolean setExtraReady(RewardVideoLoader loader, boolean ready) {
        loader.extraReady = ready;
        return ready;
    }

    public static ResourceCache getResourceCache(RewardVideoLoader loader) {
        return loader.resourceCache;
    }

    public static void triggerReadyCheck(RewardVideoLoader loader) {
        loader.checkReadyAndNotify();
    }

    /**
     * 对接层处理的数据
     * @param info 对接层处理的数据
     */
    public final void callBackDataToMediation(AdInfo info) {
        // With no getDspWeight array the hand-off ends here and nothing reaches mediation.
        JSONArray jsonArray = info.getDspWeight();
        if (jsonArray == null) {
            AdLog.debug(TAG, "callBackDataToMediation:  jsonArray is null");
            return;
        }

        try {
            // Reflection runs only when the load listener's class name contains the adapter name;
            // a null loadListener throws here and is caught and logged below.
            String className = this.loadListener.getClass().toString();
            if (className.contains("MiMoAdRewardVideoAdapter")) {
                Method dspIdMethod = Class.forName("com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener").
                        getMethod("setDspWeight", JSONArray.class);
                dspIdMethod.setAccessible(true);
                dspIdMethod.invoke(this.loadListener, info.getDspWeight());
            }
        } catch (Exception exception) {
            AdLog.debug(TAG, "callBackDataToMediation:", exception);
        }
    }

    /**
     * 加载失败
     * @param error 错误信息
     */
    public final void postLoadFailure(AdError error) {
        // Download failures go through TaskExecutor, as success does, unlike RewardAdCallback's
        // direct failure report.
        TaskExecutor.post(new NotifyFailureTask(this, error));
    }

    /**
     * 开始下载
     * @param url 下载所必须的信息
     */
    public final void startDownload(String url) {
        // Only the first download of a load registers a listener; later calls reuse it, so one
        // listener receives the events for all three URLs.
        if (this.downloadListener == null) {
            downloadListener = new ResourceDownloadListener(null);
            resourceCache.addListener(this.downloadListener);
        }
        resourceCache.download(url);
    }

    /**
     * 提交加载回调事件
     * @param list 广告列表
     */
    public final void submitLoadTask(List<AdInfo> list) {
        // Runs LoadSuccessTask on the shared thread pool, so the cache lookups and download starts
        // in loadResources happen there instead of in the caller.
        ThreadPool.executor.submit(new LoadSuccessTask(this, list));
    }

    /**
     * One cache listener serves all resources of a load, so each event's URL is compared with the
     * record's main, cover and extra URLs.
     */
    private class ResourceDownloadListener implements ResourceCache.ResourceCacheListener {

        public ResourceDownloadListener(RewardAdCallback rewardAdCallback) {
            super();
        }

        @Override
        public void onDownloadSuccess(String url) {
            AdLog.debug(TAG, "Resource download successful: ", url);
            if (getAdInfo(RewardVideoLoader.this) != null) {
                if (TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getMainUrl())) {
                    setMainReady(RewardVideoLoader.this, true);
                    getAdInfo(RewardVideoLoader.this).setMainLocalPath(getResourceCache(RewardVideoLoader.this).getCachedPath(url));
                }
                // Not else-if: one URL may serve as more than one resource (e.g. main and cover).
                if (TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getCoverUrl())) {
                    setCoverReady(RewardVideoLoader.this, true);
                    getAdInfo(RewardVideoLoader.this).setCoverLocalPath(getResourceCache(RewardVideoLoader.this).getCachedPath(url));
                }
                if (TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getExtraUrl())) {
                    setExtraReady(RewardVideoLoader.this, true);
                    getAdInfo(RewardVideoLoader.this).setExtraLocalPath(getResourceCache(RewardVideoLoader.this).getCachedPath(url));
                }
            }
            // Runs for every success event, including URLs of other ads; nothing is posted until
            // all three flags are set.
            triggerReadyCheck(RewardVideoLoader.this);
        }

        @Override
        public void onDownloadFailed(String url) {
            AdLog.error(TAG, "Resource download failed: " + url);
            // Only a URL of this record counts; failures of other downloads on the shared cache
            // are logged and ignored.
            if (getAdInfo(RewardVideoLoader.this) != null && (TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getMainUrl()) ||
                    TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getExtraUrl()) || TextUtils.equals(url, getAdInfo(RewardVideoLoader.this).getCoverUrl()))) {
                // One failed resource fails the whole load with ERROR_3000, even if the others
                // already arrived.
                reportFailure(RewardVideoLoader.this, new AdError(AdErrorCode.ERROR_3000));
                // After detaching, later events for the remaining URLs no longer reach this
                // loader, so they cannot complete the ready flags.
                getResourceCache(RewardVideoLoader.this).removeListener(this);
                setDownloadListener(RewardVideoLoader.this, null);
            }
        }
    }
}
