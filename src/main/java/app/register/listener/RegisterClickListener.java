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
        activity.setBaseUrl(activity.getAccountEt().getText().toString());
        activity.setAccount(activity.getPasswordEt().getText().toString());
        activity.setPassword(activity.getConfirmPasswordEt().getText().toString());
        activity.setMail(activity.getCheckCodeEt().getText().toString());
        activity.setCheckCode(activity.getMailEt().getText().toString());
        if (AppUtilKt.isNullOrEmpty(activity.getBaseUrl()) || AppUtilKt.isNullOrEmpty(activity.getAccount()) ||
                AppUtilKt.isNullOrEmpty(activity.getPassword()) || AppUtilKt.isNullOrEmpty(activity.getMail())) {
            AppUtilKt.showShortToast("请输入账号或密码或验证码！");
        } else if (!activity.getAccount().equals(activity.getPassword())) {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        } else if (activity.getAccountEt().getText().toString().length() < 11) {
            AppUtilKt.showShortToast("你输入的手机号没有11位！");
        } else {
            Log.e("login", "account:" + activity.getBaseUrl());
            new Thread(new RegisterRequestTask(this)).start();
        }
    }
}
