package app.main;

import android.os.Handler;

import app.image.loader.Constants;
import app.image.loader.ScenicListCallback;

import com.brivaza.mingxingbizhi.main.MainActivity;

import e.Call;
import e.FormBody;
import e.OkHttpClient;
import e.Request;
import e.a.d.RealCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FetchRunnable implements Runnable {
    public final Handler handler;

    public FetchRunnable(MainActivity owner, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Handler localHandler = this.handler;
        OkHttpClient.Builder cbInstance = new OkHttpClient.Builder();
        //超时时间为10秒
        cbInstance.a(10L, TimeUnit.SECONDS);
        //超时时间为20秒
        cbInstance.b(20L, TimeUnit.SECONDS);
        //创建OkHttpClient对象
        OkHttpClient okHttpClient = cbInstance.a();

        //空的表单参数
        List<String> list = new ArrayList<>(), list2 = new ArrayList<>();
        FormBody formBodyInstance = new FormBody(list, list2);
        //初始化请求消息内容
        Request.Builder builder = new Request.Builder();
        //请求路径
        builder.b(Constants.VERSION_URL);
        builder.a(formBodyInstance);
        Request okhttpRequest = builder.a();
        //新建Call
        Call call = okHttpClient.newCall(okhttpRequest);
        //执行请求并且传递自定义回调
        ScenicListCallback scenicListCallback = new ScenicListCallback(localHandler);
        RealCall realCall = (RealCall) call;
        realCall.a(scenicListCallback);
    }

}
