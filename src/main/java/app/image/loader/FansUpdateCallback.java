/*
 * OkHttp callback that only logs: a success status or a failure message.
 */
package app.image.loader;

import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

public final class FansUpdateCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()){
            Log.e("onResponse","----->Successful:更新明星粉丝数成功");
        }
        // Releases the connection whether or not the status was a success.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
