package app.image.loader;

import android.util.Log;

import e.K;
import e.e_2;
import e.f_2;

import java.io.IOException;

/**
 * Only logs. The response body is never read, and no handler is involved.
 */
public final class LoggingCallback implements f_2 {

    @Override
    public void a(e_2 call, K response) {
        if (response.a()) {
            //响应成功
            Log.e("onResponse", "----->Successful:发送验证码成功");
        }
    }

    @Override
    public void a(e_2 call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
