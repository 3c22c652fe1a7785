/*
 * Opens RegisterAct when the register link is tapped. The login fragment's host activity is the
 * launch context.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class RegisterClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), RegisterAct.class);
        fragment.startActivity(intent);
    }
}
