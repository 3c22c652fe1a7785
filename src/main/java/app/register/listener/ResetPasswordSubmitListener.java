package app.register.listener;

import android.os.Handler;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.MessageCallbackC;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

import e.F;
import e.H;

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
        // Only inequality is checked, so two empty fields count as matching.
        if (!ForgotPasswordAct.getMail(activity).equals(ForgotPasswordAct.getAccount(activity))) {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        } else {
            String newPassword = ForgotPasswordAct.getMail(activity);
            // The mail comes from getNewPasswordText, which the mail step stored.
            String mail = ForgotPasswordAct.getNewPasswordText(activity);
            Handler handler = ForgotPasswordAct.getHandler(activity);
            F.a_2 builder = new F.a_2();
            builder.a(10L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            F build = builder.a();
            e.x.a_2 builder2 = new e.x.a_2();
            // Form fields are newPassword and mail.
            builder2.a("newPassword", newPassword);
            builder2.a("mail", mail);
            e.x addEncoded = builder2.a();
            H.a_2 builder3 = new H.a_2();
            builder3.b(Constants.CHANGE_PASSWORD_BY_MAIL_URL);
            builder3.a(addEncoded);
            ((e.a.d.e_2) build.a(builder3.a())).a(new MessageCallbackC(handler));
        }
    }



}
