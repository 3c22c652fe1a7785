package app.gallery;

import android.os.Handler;

import app.image.loader.Constants;
import app.image.loader.MessageCallback;
import app.wallpaper.model.WallpaperInfo;
import e.Call;
import e.FormBody;
import e.OkHttpClient;
import e.Request;
import e.a.d.RealCall;

import java.util.concurrent.TimeUnit;

/**
 * Posts one collection change for a wallpaper as a form, on its own thread, and delivers the
 * server reply to the fragment's collection handler through MessageCallback.
 */
public class CollectionRequest implements Runnable {
    public final WallpaperInfo wallpaper;
    public final String date;
    public final String account;
    public final String isChecked;
    public final CollectionActionHandler actionHandler;

    public CollectionRequest(CollectionActionHandler CollectionActionHandler, WallpaperInfo wallpaper, String date, String account, String isChecked) {
        this.actionHandler = CollectionActionHandler;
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
        // The star name is read from the fragment when the task runs, not when it is built, so a
        // category switch in between changes what is posted.
        String starName= StarWallpaperFragment.getSmallClassName(actionHandler.fragment);


        Handler handler = StarWallpaperFragment.getCollectionHandler(actionHandler.fragment);

        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        okhttpClientBuilder.a(10, TimeUnit.SECONDS);
        okhttpClientBuilder.b(20, TimeUnit.SECONDS);
        OkHttpClient client = okhttpClientBuilder.a();

        // isChecked carries the "1" or "0" chosen in CollectionActionHandler, not a boolean.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.a("date",dateString);
        formBodyBuilder.a("url",wallpaperUrl);
        formBodyBuilder.a("account",user);
        formBodyBuilder.a("isChecked",checkState);
        formBodyBuilder.a("star_name",starName);

        FormBody body = formBodyBuilder.a();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.b(Constants.CHANGE_COLLECTION_INFO_URL);
        requestBuilder.a(body);
        Request request = requestBuilder.a();

        Call okCall = client.a(request);

        MessageCallback callback = new MessageCallback(handler);
        RealCall realCall = (RealCall)okCall;
        realCall.a(callback);

    }
}
