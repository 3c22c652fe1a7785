package app.image.loader;

import android.util.Log;

import e.K;
import e.e_2;
import e.f_2;

import java.io.IOException;

public final class FansUpdateCallback implements f_2 {
    @Override
    public void a(e_2 call, K response) {
        if(response.a()){
            Log.e("onResponse","----->Successful:更新明星粉丝数成功");
        }
    }

    @Override
    public void a(e_2 call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
