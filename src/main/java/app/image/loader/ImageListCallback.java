package app.image.loader;

import android.os.Handler;
import android.util.Log;

import e.K;
import e.e_2;
import e.f_2;

import java.io.IOException;

import app.util.AppUtilKt;

/**
 * The body reaches dispatchStateCode only when response.a() is true. Otherwise nothing happens,
 * and an IOException is only logged.
 */
public final class ImageListCallback implements f_2 {

    public final Handler handler;

    public ImageListCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(e_2 call, K response) {
        if (response.a()) {
            //响应成功
            //将数据使用handler更新UI
            Log.e("onResponse", "----->Successful:发送验证码成功");
            String result = response.g.k();
            AppUtilKt.dispatchStateCode(result, handler);
        }
    }

    @Override
    public void a(e_2 call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
