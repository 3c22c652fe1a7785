/*
 * Each URL maps to a file named by its hash in the cache folder's mimo_res directory. download
 * runs fetch on the background pool and then tells every listener the outcome, on that pool
 * thread. fetch streams the body into a part file and renames it into place, so getCachedPath sees
 * a file only once it is complete. Listeners are kept in a copy-on-write list, which is why they
 * may remove themselves during a notification.
 */
package ads.sdk.core.internal.impl.load.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.ThreadPool;
import com.ads.sdk.core.common.util.AppContext;
import com.ads.sdk.core.common.util.HashUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads ad resources (images, videos) into the app's cache folder, one file per URL, and tells
 * every listener which URL finished or failed. Listeners may remove themselves while notified.
 */
public class ResourceCache {

    private static final String TAG = "ResourceCache";

    /**
     * Each loop walks a snapshot, so a listener removed mid-loop still gets the call already under
     * way.
     */
    private final CopyOnWriteArrayList<ResourceCacheListener> listeners = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The local path of a downloaded URL, or null when it is not in the cache.
     */
    public String getCachedPath(String url) {
        File file = fileFor(url);
        // A missing file or a directory gives null; no download is started here.
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * There is no check for a cached file or for a running download of the same URL, so each call
     * fetches again and every listener hears about every URL and must filter by it.
     */
    public void download(final String url) {
        ThreadPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (fetch(url)) {
                    for (ResourceCacheListener listener : listeners) {
                        listener.onDownloadSuccess(url);
                    }
                } else {
                    for (ResourceCacheListener listener : listeners) {
                        listener.onDownloadFailed(url);
                    }
                }
            }
        });
    }

    public void addListener(ResourceCacheListener listener) {
        // Null listeners are dropped, so the notification loops never call a null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResourceCacheListener listener) {
        listeners.remove(listener);
    }

    private boolean fetch(String url) {
        File file = fileFor(url);
        // One part file per thread: two downloads of one URL at once must not write the same part file.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer writes nothing and counts as a failure.
            if (!response.isSuccessful()) {
                AdLog.error(TAG, "download " + url + " failed: HTTP " + response.code());
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The rename decides the result, so a failed rename also tells listeners the download
            // failed.
            return part.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            AdLog.error(TAG, "download " + url + " failed", e);
            part.delete();
            return false;
        }
    }

    private File fileFor(String url) {
        // Called first, so getCacheDir can work even before init when the running application can
        // be found.
        AppContext.ensureInit();
        File dir = new File(AppContext.context.getCacheDir(), "mimo_res");
        dir.mkdirs();
        // HashUtils gives lower-case MD5 hex, so one URL always maps to the same file name.
        return new File(dir, HashUtils.hash(url));
    }

    public interface ResourceCacheListener {
        void onDownloadSuccess(String url);

        void onDownloadFailed(String url);
    }
}
