/*
 * Maps result codes from the forgot-password requests to the UI on that screen. Codes 0, 4, 7 and
 * 8 show a short error toast, and code 1 shows a long success toast and closes the screen. Code 9
 * swaps the mail layout for the new-password layout. Any other code is ignored.
 */
package app.register.listener;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

public class ForgotPasswordHandler extends Handler {

    private final ForgotPasswordAct activity;

    public ForgotPasswordHandler(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        String text;
        int i = message.what;
        if (i == 0) {
            text = "密码修改失败！";
        } else if (i == 1) {
            AppUtilKt.showLongToast("修改密码成功，请输入账号密码登录！");
            activity.finish();
            return;
        } else if (i == 4) {
            text = "验证码已经超过十分钟，请重新发送验证码！";
        } else if (i == 7) {
            text = "验证码错误，请输入正确的验证码！";
        } else if (i == 8) {
            text = "邮箱不存在，请输入正确的邮箱地址！";
        } else if (i == 9) {
            // Code 9 hides the mail step and reveals the password step, so the reset form appears
            // only after this code.
            ForgotPasswordAct.getMailLayout(activity).setVisibility(View.GONE);
            ForgotPasswordAct.getPasswordLayout(activity).setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        AppUtilKt.showShortToast(text);
    }

}
