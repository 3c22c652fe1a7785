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

/**
 * Sends the mail address and check code for verification. The reply goes to the activity's
 * handler.
 */
public class ForgotPasswordVerifyListener implements View.OnClickListener {
    private final ForgotPasswordAct activity;

    public ForgotPasswordVerifyListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ForgotPasswordAct.setCheckCodeText(activity, ForgotPasswordAct.getCheckCodeEt(activity).getText().toString());
        // The mail text is stored through setNewPasswordText. Later steps read it back from there
        // as the mail.
        ForgotPasswordAct.setNewPasswordText(activity,ForgotPasswordAct.getMailEt(activity).getText().toString());
        String str = "";
        // The check code is checked first, so when both fields are empty the code prompt shows.
        if (AppUtilKt.isNullOrEmpty((CharSequence) ForgotPasswordAct.getCheckCodeText(activity))) {
            str = "请输入验证码！";
        } else if (AppUtilKt.isNullOrEmpty((CharSequence) ForgotPasswordAct.getNewPasswordText(activity))) {
            str = "请输入邮箱地址！";
        } else {
            if (!AppUtilKt.isNullOrEmpty((CharSequence) ForgotPasswordAct.getNewPasswordText(activity)) && !AppUtilKt.isNullOrEmpty((CharSequence) ForgotPasswordAct.getCheckCodeText(activity))) {
                String  mail=ForgotPasswordAct.getNewPasswordText(activity);
                String str2 = ForgotPasswordAct.getCheckCodeText(activity);
                Handler handler = ForgotPasswordAct.getHandler(activity);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10L, TimeUnit.SECONDS);
                builder.readTimeout(20L, TimeUnit.SECONDS);
                OkHttpClient build = builder.build();
                FormBody.Builder builder2 = new FormBody.Builder();
                    // Form fields are mail and check_code.
                    builder2.add("mail", mail);

                builder2.add("check_code", str2);
                FormBody addEncoded = builder2.build();
                Request.Builder builder3 = new Request.Builder();
                builder3.url(Constants.FORGOT_PASSWORD_URL);
                builder3.post(addEncoded);
                build.newCall(builder3.build()).enqueue(new ImageListCallback(handler));
            }
            // A request that has been sent ends here without any toast.
            return;
        }
        AppUtilKt.showShortToast(str);
    }


}
