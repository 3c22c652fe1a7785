/*
 * Receives the OkHttp result of the registration request and turns it into messages for the
 * activity's RegisterHandler. A transport failure or a non-success HTTP status both become message
 * 0, while a successful body is passed to dispatchStateCode along with that handler.
 */
package app.register.listener;

import android.util.Log;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class RegisterCallback implements Callback {

    public final RegisterAct activity;

    public RegisterCallback(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("login", "onFailure:" + e.getMessage());
        activity.getHandler().sendEmptyMessage(0);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String responseStr = response.body().string();
            AppUtilKt.dispatchStateCode(responseStr, activity.getHandler());
            Log.d("login", "responseStr:" + responseStr);
        } else {
            // Closes the unread response so its connection is released; the success branch
            // consumes the body through string() instead.
            response.close();
            activity.getHandler().sendEmptyMessage(0);
        }
    }
}
