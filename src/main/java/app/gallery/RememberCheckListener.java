/*
 * Copies the agreement checkbox state into LoginFragment.agreed, which LoginClickListener checks
 * before it allows a login.
 */
package app.gallery;

import android.widget.CompoundButton;

public class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginFragment fragment;

    public RememberCheckListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setAgreed(isChecked);
    }
}
