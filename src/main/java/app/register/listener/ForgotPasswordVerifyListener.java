/*
 * Checks the verification code and mail fields of the forgot-password screen and, when both are
 * filled, posts them to the forgot-password endpoint. Both texts are first copied into the
 * activity, where later steps such as the reset submit read the mail back. The request is enqueued
 * with an ImageListCallback given the activity's handler, so this method returns before any reply.
 */
package app.register.listener;

import android.os.Handler;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.ImageListCallback;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class ForgotPasswordVerifyListener implements View.OnClickListener {
    private final ForgotPasswordAct activity;

    public ForgotPasswordVerifyListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ForgotPasswordAct.setCheckCodeText(activity, ForgotPasswordAct.getCheckCodeEt(activity).getText().toString());
        ForgotPasswordAct.setMailText(activity,ForgotPasswordAct.getMailEt(activity).getText().toString());
        String message = "";
        // The code is checked before the mail, so when both are empty only the code prompt
        // appears.
        if (AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getCheckCodeText(activity))) {
            message = "请输入验证码！";
        } else if (AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getMailText(activity))) {
            message = "请输入邮箱地址！";
        } else {
            if (!AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getMailText(activity)) && !AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getCheckCodeText(activity))) {
                String  mail=ForgotPasswordAct.getMailText(activity);
                String checkCode = ForgotPasswordAct.getCheckCodeText(activity);
                Handler handler = ForgotPasswordAct.getHandler(activity);
                // The client settings match the other submit listeners: a 10 s connect timeout and
                // a 20 s read timeout.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10L, TimeUnit.SECONDS);
                builder.readTimeout(20L, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();
                FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("mail", mail);

                formBuilder.add("check_code", checkCode);
                FormBody formBody = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(Constants.FORGOT_PASSWORD_URL);
                requestBuilder.post(formBody);
                client.newCall(requestBuilder.build()).enqueue(new ImageListCallback(handler));
            }
            // Returning here skips the toast below, which runs only when a check failed and set
            // message.
            return;
        }
        AppUtilKt.showShortToast(message);
    }


}
