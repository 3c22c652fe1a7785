package app.image.loader;

import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

/**
 * Only logs. The response body is closed unread, and no handler is involved.
 */
public final class LoggingCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            //响应成功
            Log.e("onResponse", "----->Successful:发送验证码成功");
        }
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
