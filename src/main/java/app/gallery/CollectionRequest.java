/*
 * Runs on a worker thread and posts one collection change to the server. It reads the current star
 * name and the fragment's collection handler, then builds a form with date, url, account, flag and
 * star name. It enqueues the request with OkHttp, so the response goes to a MessageCallback
 * wrapping that handler.
 */
package app.gallery;

import android.os.Handler;

import app.image.loader.Constants;
import app.image.loader.MessageCallback;
import app.wallpaper.model.WallpaperInfo;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class CollectionRequest implements Runnable {
    public final WallpaperInfo wallpaper;
    public final String date;
    public final String account;
    public final String isChecked;
    public final CollectionActionHandler actionHandler;

    public CollectionRequest(CollectionActionHandler actionHandler, WallpaperInfo wallpaper, String date, String account, String isChecked) {
        this.actionHandler = actionHandler;
        this.wallpaper = wallpaper;
        this.date = date;
        this.account = account;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        String wallpaperUrl = wallpaper.getUrl();
        String dateString = date;
        String user = account;
        String checkState = isChecked;
        // The star name is read when the thread runs, not at construction, so it reflects whatever
        // smallClassName holds at that moment.
        String starName= StarWallpaperFragment.getSmallClassName(actionHandler.fragment);


        Handler handler = StarWallpaperFragment.getCollectionHandler(actionHandler.fragment);

        // A new client is built for each request, with 10 seconds to connect and 20 seconds to
        // read.
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        okhttpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okhttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = okhttpClientBuilder.build();

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("date",dateString);
        formBodyBuilder.add("url",wallpaperUrl);
        formBodyBuilder.add("account",user);
        formBodyBuilder.add("isChecked",checkState);
        formBodyBuilder.add("star_name",starName);

        FormBody body = formBodyBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(Constants.CHANGE_COLLECTION_INFO_URL);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        Call okCall = client.newCall(request);

        // enqueue returns at once because OkHttp runs the call on its own threads, so this worker
        // thread ends right after.
        MessageCallback callback = new MessageCallback(handler);
        okCall.enqueue(callback);

    }
}
