/*
 * Sends an empty-form POST to the version endpoint and hands the response to ScenicListCallback,
 * which is built with the given handler to report back. The activity argument is not stored; only
 * the handler is kept. The work here only builds and enqueues the request.
 */
package app.main;

import android.os.Handler;

import app.image.loader.Constants;
import app.image.loader.ScenicListCallback;

import com.brivaza.mingxingbizhi.main.MainActivity;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class FetchRunnable implements Runnable {
    public final Handler handler;

    public FetchRunnable(MainActivity owner, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A new client is built on every run, with a 10-second connect timeout and a 20-second
        // read timeout.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //超时时间为10秒
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        //超时时间为20秒
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        //创建OkHttpClient对象
        OkHttpClient okHttpClient = clientBuilder.build();

        //空的表单参数
        FormBody formBody = new FormBody.Builder().build();
        //初始化请求消息内容
        Request.Builder builder = new Request.Builder();
        //请求路径
        builder.url(Constants.VERSION_URL);
        // A POST with an empty form body, so no parameters are sent.
        builder.post(formBody);
        Request okhttpRequest = builder.build();
        //新建Call
        Call call = okHttpClient.newCall(okhttpRequest);
        //执行请求并且传递自定义回调
        ScenicListCallback scenicListCallback = new ScenicListCallback(handler);
        // enqueue returns at once; OkHttp runs the call and the callback on its own dispatcher
        // thread, not on the thread that ran this method.
        call.enqueue(scenicListCallback);
    }

}
