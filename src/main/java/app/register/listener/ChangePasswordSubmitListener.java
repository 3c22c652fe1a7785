package app.register.listener;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.MessageCallbackB;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

import e.F;
import e.H;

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
            F.a_2 builder = new F.a_2();
            // The client builder is given 10 s and 20 s values.
            builder.a(10L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            F build = builder.a();
            e.x.a_2 builder2 = new e.x.a_2();
            // Form fields are oldPassword, newPassword and account. The reply callback is handed
            // the activity's handler.
            builder2.a("oldPassword", oldPassword);
            builder2.a("newPassword", newPassword);
            builder2.a("account", str);
            e.x addEncoded = builder2.a();
            H.a_2 builder3 = new H.a_2();
            builder3.b(Constants.CHANGE_PASSWORD_URL);
            builder3.a(addEncoded);
            ((e.a.d.e_2) build.a(builder3.a())).a(new MessageCallbackB(handler));
        } else {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        }
    }
}
