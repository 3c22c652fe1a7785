/*
 * Opens ForgotPasswordAct when the forgot-password link on the login form is tapped. The login
 * fragment's host activity is the launch context.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

public class ForgotPasswordClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ForgotPasswordAct.class);
        fragment.startActivity(intent);
    }
}
