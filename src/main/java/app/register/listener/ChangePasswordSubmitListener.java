package app.register.listener;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.MessageCallbackB;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

/**
 * Validates the three password fields, then posts a change-password form with the stored account.
 */
public class ChangePasswordSubmitListener implements View.OnClickListener {

    private final ChangePasswordAct activity;

    public ChangePasswordSubmitListener(ChangePasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChangePasswordAct.setOldPasswordText(activity, ChangePasswordAct.getOldPasswordEt(activity).getText().toString());
        ChangePasswordAct.setNewPasswordText(activity, ChangePasswordAct.getNewPasswordEt(activity).getText().toString());
        ChangePasswordAct.setConfirmPasswordText(activity, ChangePasswordAct.getConfirmNewPasswordEt(activity).getText().toString());
        // Any empty field shows a toast and sends nothing.
        if (AppUtilKt.isNullOrEmpty((CharSequence) ChangePasswordAct.getOldPasswordText(activity))
                || AppUtilKt.isNullOrEmpty((CharSequence) ChangePasswordAct.getNewPasswordText(activity))||AppUtilKt.isNullOrEmpty((CharSequence) ChangePasswordAct.getConfirmPasswordText(activity))) {
            AppUtilKt.showShortToast("请输入密码！");
        } else if (ChangePasswordAct.getNewPasswordText(activity).equals(ChangePasswordAct.getConfirmPasswordText(activity))) {
            // Passwords are masked in the log line. Keep them out of logs.
            Log.e("login","oldPassword:***newPassword:***");
            // If no account is stored, an empty account is sent.
            String str = ChangePasswordAct.getSharedPreferences(activity).getString("account", "");
            String oldPassword = ChangePasswordAct.getOldPasswordText(activity);
            String newPassword = ChangePasswordAct.getNewPasswordText(activity);
            Handler handler = ChangePasswordAct.getHandler(activity);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The client builder is given 10 s and 20 s values.
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient build = builder.build();
            FormBody.Builder builder2 = new FormBody.Builder();
            // Form fields are oldPassword, newPassword and account. The reply callback is handed
            // the activity's handler.
            builder2.add("oldPassword", oldPassword);
            builder2.add("newPassword", newPassword);
            builder2.add("account", str);
            FormBody addEncoded = builder2.build();
            Request.Builder builder3 = new Request.Builder();
            builder3.url(Constants.CHANGE_PASSWORD_URL);
            builder3.post(addEncoded);
            build.newCall(builder3.build()).enqueue(new MessageCallbackB(handler));
        } else {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        }
    }
}
