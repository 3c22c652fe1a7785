/*
 * Validates the new and confirmation password fields of the forgot-password screen and, when they
 * match, posts the new password with the mail address to the change-by-mail endpoint. The request
 * is enqueued with a ResetPasswordCallback given the activity's handler, so this method returns
 * before any reply.
 */
package app.register.listener;

import android.os.Handler;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.ResetPasswordCallback;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class ResetPasswordSubmitListener implements View.OnClickListener{

    private final ForgotPasswordAct activity;

    public ResetPasswordSubmitListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ForgotPasswordAct.setNewPasswordText(activity,ForgotPasswordAct.getNewPasswordEt(activity).getText().toString());
        ForgotPasswordAct.setConfirmPasswordText(activity,ForgotPasswordAct.getConfirmNewPasswordEt(activity).getText().toString());
        // An empty new password is refused before the two fields are compared.
        if (AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getNewPasswordText(activity))) {
            AppUtilKt.showShortToast("请输入密码！");
        } else if (!ForgotPasswordAct.getNewPasswordText(activity).equals(ForgotPasswordAct.getConfirmPasswordText(activity))) {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        } else {
            String newPassword = ForgotPasswordAct.getNewPasswordText(activity);
            // The mail is the copy saved on the activity by the mail or verify step, not read from
            // a field now, so one of those steps must have run first.
            String mail = ForgotPasswordAct.getMailText(activity);
            Handler handler = ForgotPasswordAct.getHandler(activity);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The client timeouts are the same as in the other submit listeners: 10 s to connect
            // and 20 s to read.
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("newPassword", newPassword);
            formBuilder.add("mail", mail);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(Constants.CHANGE_PASSWORD_BY_MAIL_URL);
            requestBuilder.post(formBody);
            client.newCall(requestBuilder.build()).enqueue(new ResetPasswordCallback(handler));
        }
    }



}
