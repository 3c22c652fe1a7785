/*
 * Handles the register button. It stops with a toast until the agreement box is ticked, then
 * copies every form field into the activity and validates them. Only when all checks pass does it
 * start RegisterRequestTask on a new thread, which sends the values just stored.
 */
package app.register.listener;

import android.util.Log;
import android.view.View;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class RegisterClickListener implements View.OnClickListener {
    public final RegisterAct activity;

    public RegisterClickListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.getAgreed()) {
            AppUtilKt.showLongToast("请选择同意注册按钮下方的服务协议再登录！");
            return;
        }
        // Fields are copied before validation, so the activity holds the latest input even when a
        // check below fails; the mail field is stored but never required here.
        activity.setAccount(activity.getAccountEt().getText().toString());
        activity.setPassword(activity.getPasswordEt().getText().toString());
        activity.setConfirmPassword(activity.getConfirmPasswordEt().getText().toString());
        activity.setCheckCode(activity.getCheckCodeEt().getText().toString());
        activity.setMail(activity.getMailEt().getText().toString());
        if (AppUtilKt.isNullOrEmpty(activity.getAccount()) || AppUtilKt.isNullOrEmpty(activity.getPassword()) ||
                AppUtilKt.isNullOrEmpty(activity.getConfirmPassword()) || AppUtilKt.isNullOrEmpty(activity.getCheckCode())) {
            AppUtilKt.showShortToast("请输入账号或密码或验证码！");
        } else if (!activity.getPassword().equals(activity.getConfirmPassword())) {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        } else if (activity.getAccountEt().getText().toString().length() < 11) {
            AppUtilKt.showShortToast("你输入的手机号没有11位！");
        } else {
            Log.e("login", "account:" + activity.getAccount());
            new Thread(new RegisterRequestTask(this)).start();
        }
    }
}
