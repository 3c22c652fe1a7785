/*
 * Checks the agreement box and the typed account and password, then starts the network login off
 * the main thread.
 */
package app.gallery;

import android.util.Log;
import android.view.View;

import app.util.AppUtilKt;

public class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAgreed()) {
            // The typed values are copied into the fragment first, because LoginRunnable and
            // LoginHandler later read them from there.
            fragment.setAccount(fragment.getAccountEdit().getText().toString());
            fragment.setPassword(fragment.getPasswordEdit().getText().toString());
            Log.e("login", "account:" + fragment.getAccount());
            if (AppUtilKt.isNullOrEmpty(fragment.getAccount()) || AppUtilKt.isNullOrEmpty(fragment.getPassword())) {
                // Shown when either field is empty, asking the user to check the account and
                // password.
                AppUtilKt.showLongToast("账号或者密码为空，请确认后再登录！");
            } else {
                new Thread(new LoginRunnable(this)).start();
            }
        } else {
            // Shown when the agreement checkbox is unticked, asking the user to accept the service
            // agreement first.
            AppUtilKt.showLongToast("请选择同意登录按钮下方的服务协议再登录！");
        }

    }


}
