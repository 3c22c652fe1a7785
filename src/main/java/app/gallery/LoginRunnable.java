/*
 * Runs the login request on the background thread that LoginClickListener starts.
 */
package app.gallery;

import app.image.loader.Constants;

public class LoginRunnable implements Runnable {
    private final LoginClickListener clickListener;

    public LoginRunnable(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Uses the account and password that the click listener copied into the fragment just
        // before this thread started.
        clickListener.fragment.doLogin(Constants.LOGIN_URL, clickListener.fragment.getAccount(), clickListener.fragment.getPassword());
    }
}
