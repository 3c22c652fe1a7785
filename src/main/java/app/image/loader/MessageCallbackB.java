package app.image.loader;

import android.os.Handler;
import android.util.Log;

import e.K;
import e.e_2;
import e.f_2;

import java.io.IOException;

import app.util.AppUtilKt;

/**
 * The body reaches dispatchStateCode only when response.a() is true. An IOException is only
 * logged, and the handler gets no message.
 */
public final class MessageCallbackB implements f_2 {

    public final Handler handler;

    public MessageCallbackB(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(e_2 call, K response) {
        if (response.a()) {
            //响应成功
            //将数据使用handler更新UI
            String result = response.g.k();
            AppUtilKt.dispatchStateCode(result, handler);
        }
    }

    @Override
    public void a(e_2 call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
