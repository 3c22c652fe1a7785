package app.register.listener;

import android.os.Handler;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.MessageCallbackC;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

/**
 * Sends the new password together with the mail entered in the earlier step.
 */
public class ResetPasswordSubmitListener implements View.OnClickListener{

    private final ForgotPasswordAct activity;

    public ResetPasswordSubmitListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // setMail holds the new-password field and setAccount holds the confirm field. The two are
        // compared below.
        ForgotPasswordAct.setMail(activity,ForgotPasswordAct.getNewPasswordEt(activity).getText().toString());
        ForgotPasswordAct.setAccount(activity,ForgotPasswordAct.getConfirmNewPasswordEt(activity).getText().toString());
        // An empty new password is refused before the two fields are compared.
        if (AppUtilKt.isNullOrEmpty(ForgotPasswordAct.getMail(activity))) {
            AppUtilKt.showShortToast("请输入密码！");
        } else if (!ForgotPasswordAct.getMail(activity).equals(ForgotPasswordAct.getAccount(activity))) {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        } else {
            String newPassword = ForgotPasswordAct.getMail(activity);
            // The mail comes from getNewPasswordText, which the mail step stored.
            String mail = ForgotPasswordAct.getNewPasswordText(activity);
            Handler handler = ForgotPasswordAct.getHandler(activity);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient build = builder.build();
            FormBody.Builder builder2 = new FormBody.Builder();
            // Form fields are newPassword and mail.
            builder2.add("newPassword", newPassword);
            builder2.add("mail", mail);
            FormBody addEncoded = builder2.build();
            Request.Builder builder3 = new Request.Builder();
            builder3.url(Constants.CHANGE_PASSWORD_BY_MAIL_URL);
            builder3.post(addEncoded);
            build.newCall(builder3.build()).enqueue(new MessageCallbackC(handler));
        }
    }



}
