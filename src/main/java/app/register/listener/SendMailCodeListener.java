/*
 * Sends a verification-code request for the mail address typed on the forgot-password screen. The
 * address is saved on the activity first so later steps can reuse it.
 */
package app.register.listener;

import android.view.View;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

public class SendMailCodeListener implements View.OnClickListener {

    private final ForgotPasswordAct activity;

    public SendMailCodeListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ForgotPasswordAct.setMailText(activity, ForgotPasswordAct.getMailEt(activity).getText().toString());

        if (ForgotPasswordAct.getMailText(activity).isEmpty()) {
            AppUtilKt.showShortToast("请输入邮箱地址！");
        } else {
            AppUtilKt.sendMailRequest(ForgotPasswordAct.getMailText(activity));
            // The sent prompt follows the request call directly, without any result check.
            AppUtilKt.showShortToast("已发送验证码！");
        }
    }
}
