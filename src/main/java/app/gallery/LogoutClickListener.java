/*
 * Logs the user out by clearing the stored account and password and switching back to the login
 * form.
 */
package app.gallery;

import android.view.View;

public class LogoutClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public LogoutClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getEditor().putString("account","");
        fragment.getEditor().putString("password","");
        fragment.getEditor().putBoolean("isLogined",false);
        // commit writes synchronously, so onResume sees the cleared state if it runs next.
        fragment.getEditor().commit();
        fragment.updateLoginView(false);
    }
}
