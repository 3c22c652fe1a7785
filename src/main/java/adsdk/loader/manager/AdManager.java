/*
 * request hands the work to the background pool. There fetch reads the server address, posts a
 * form of slot, ad type, app and device fields to its /ad path, and turns the reply's ads array
 * into AdInfo objects. Any IOException, JSONException or runtime failure becomes an ERROR_2001
 * AdError whose message carries the exception. Otherwise onLoadSuccess gets the list, which may be
 * empty. Both callbacks run on the pool thread, not the main thread.
 */
package adsdk.loader.manager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.ThreadPool;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;
import adsdk.loader.model.AdRequest;
import com.ads.sdk.core.common.util.AppContext;
import device.info.DeviceInfo;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the ad network (the address in the system property mimo.ad.server) for the ads of a slot and
 * type, sending the app's and the device's fields, and answers the request's callback off the main
 * thread with the ads or an AdError.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    /**
     * Single shared instance, so every request uses the one client below.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * One client for all requests, so its connection pool is reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void request(final AdRequest request) {
        ThreadPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> ads;
                try {
                    ads = fetch(request);
                } catch (IOException | JSONException | RuntimeException e) {
                    AdLog.error(TAG, "request for slot " + request.slotId + " failed", e);
                    AdError error = new AdError(AdErrorCode.ERROR_2001);
                    // The text keeps the code's message and adds the exception's, for example "no
                    // ad returned: java.io.IOException: HTTP 500".
                    error.message = error.message + ": " + e;
                    request.callback.onLoadFailed(error);
                    return;
                }
                // Called outside the try, so an exception thrown by onLoadSuccess is not turned
                // into onLoadFailed.
                request.callback.onLoadSuccess(ads);
            }
        });
    }

    private List<AdInfo> fetch(AdRequest request) throws IOException, JSONException {
        String server = System.getProperty("mimo.ad.server");
        // A missing property is treated like a network failure and ends as 2001.
        if (server == null) {
            throw new IOException("mimo.ad.server is not set");
        }
        // Fills AppContext.context from the running application if init has not run.
        AppContext.ensureInit();
        Context context = AppContext.context;
        // String.valueOf turns a null from any DeviceInfo getter into the text "null", so none of
        // those values reaches FormBody as null.
        FormBody body = new FormBody.Builder()
                .add("slotId", String.valueOf(request.slotId))
                .add("adType", String.valueOf(request.adType))
                .add("packageName", context.getPackageName())
                .add("versionCode", String.valueOf(DeviceInfo.getAppVersionCode(context)))
                .add("versionName", String.valueOf(DeviceInfo.getVersionName(context)))
                .add("os", String.valueOf(DeviceInfo.getOsVersion()))
                .add("locale", String.valueOf(DeviceInfo.getLocale()))
                .add("region", String.valueOf(DeviceInfo.getRegion()))
                .add("language", String.valueOf(DeviceInfo.getSystemLanguage()))
                .add("density", String.valueOf(DeviceInfo.getDeviceDensity(context)))
                .add("screen", String.valueOf(DeviceInfo.getMinScreenSize(context)))
                .add("romType", String.valueOf(DeviceInfo.getRomType()))
                .add("androidId", String.valueOf(DeviceInfo.getAndroidId(context)))
                .build();
        Request httpRequest = new Request.Builder().url(server + "/ad").post(body).build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = client.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // getJSONArray throws when ads is absent, so such a reply fails as 2001, while an
            // empty array succeeds with an empty list.
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("ads");
            List<AdInfo> ads = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a JSON object throws JSONException and fails the whole
                // request.
                ads.add(AdInfo.fromJson(array.getJSONObject(i)));
            }
            return ads;
        }
    }
}
