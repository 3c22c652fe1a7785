/*
 * Requests a verification code for the mail address typed on the registration screen, storing the
 * address on the activity first; an empty address only produces a prompt toast.
 */
package app.register.listener;

import android.view.View;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class SendCodeClickListener implements View.OnClickListener {
    public final RegisterAct activity;

    public SendCodeClickListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMail(activity.getMailEt().getText().toString());
        String msg;
        if (activity.getMail().isEmpty()) {
            msg = "请输入邮箱地址！";
        } else {
            AppUtilKt.sendMailRequest(activity.getMail());
            // The confirmation toast follows the call without checking any result from it.
            msg = "已发送验证码！";
        }
        AppUtilKt.showShortToast(msg);
    }
}
