/*
 * Moves the result of an enqueued OkHttp call to the given Handler. OkHttp runs onResponse or
 * onFailure on its own thread, and the handler delivers the outcome to its own looper. A
 * non-successful response sends nothing at all to the handler.
 */
package app.image.loader;

import android.os.Handler;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import app.util.AppUtilKt;

/**
 * The body reaches dispatchStateCode only when response.isSuccessful() is true. An IOException is
 * logged and sent to the handler as code 0, the failure code.
 */
public final class ResetPasswordCallback implements Callback {

    public final Handler handler;

    public ResetPasswordCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            //响应成功
            //将数据使用handler更新UI
            String result = response.body().string();
            AppUtilKt.dispatchStateCode(result, handler);
        }
        // Closed on both paths, which also releases a non-successful body that was never read.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
        handler.sendEmptyMessage(0);
    }
}
