/*
 * Opens ChangePasswordAct when the change-password item is tapped. LoginFragment.onCreateView
 * attaches this listener, and the fragment's host activity is the launch context.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

public class ChangePasswordClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public ChangePasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ChangePasswordAct.class);
        fragment.startActivity(intent);
    }
}
