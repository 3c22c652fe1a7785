/*
 * Validates the three password fields of the change-password screen and, when they pass, posts the
 * old and new passwords with the stored account to the change-password endpoint. The three texts
 * are first copied from their edit fields into the activity, and every check reads those copies.
 * The request is enqueued with a ChangePasswordCallback given the activity's handler, so this
 * method returns without waiting for the reply.
 */
package app.register.listener;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.image.loader.Constants;
import app.image.loader.ChangePasswordCallback;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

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
        // Any empty field stops here with one shared prompt, before the new and confirmation texts
        // are compared.
        if (AppUtilKt.isNullOrEmpty(ChangePasswordAct.getOldPasswordText(activity))
                || AppUtilKt.isNullOrEmpty(ChangePasswordAct.getNewPasswordText(activity))||AppUtilKt.isNullOrEmpty(ChangePasswordAct.getConfirmPasswordText(activity))) {
            AppUtilKt.showShortToast("请输入密码！");
        } else if (ChangePasswordAct.getNewPasswordText(activity).equals(ChangePasswordAct.getConfirmPasswordText(activity))) {
            Log.e("login","oldPassword:***newPassword:***");
            // The account comes from stored preferences, not from a field; with none saved it
            // defaults to an empty string, which is still sent.
            String account = ChangePasswordAct.getSharedPreferences(activity).getString("account", "");
            String oldPassword = ChangePasswordAct.getOldPasswordText(activity);
            String newPassword = ChangePasswordAct.getNewPasswordText(activity);
            Handler handler = ChangePasswordAct.getHandler(activity);
            // A fresh client is built on each click, with a 10 s connect timeout and a 20 s read
            // timeout.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("oldPassword", oldPassword);
            formBuilder.add("newPassword", newPassword);
            formBuilder.add("account", account);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(Constants.CHANGE_PASSWORD_URL);
            requestBuilder.post(formBody);
            client.newCall(requestBuilder.build()).enqueue(new ChangePasswordCallback(handler));
        } else {
            AppUtilKt.showShortToast("两次输入的密码不一致！");
        }
    }
}
