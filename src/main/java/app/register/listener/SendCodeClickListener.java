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
        activity.setCheckCode(activity.getMailEt().getText().toString());
        String msg;
        if (activity.getCheckCode().isEmpty()) {
            msg = "请输入邮箱地址！";
        } else {
            AppUtilKt.sendMailRequest(activity.getCheckCode());
            msg = "已发送验证码！";
        }
        AppUtilKt.showShortToast(msg);
    }
}
