/*
 * Runnable that RegisterClickListener starts on a new thread; it calls performRegister with the
 * register URL and the account, password, mail and check code already stored on the activity.
 */
package app.register.listener;

import app.image.loader.Constants;

public class RegisterRequestTask implements Runnable {

    public final RegisterClickListener listener;

    public RegisterRequestTask(RegisterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.performRegister(Constants.REGISTER_URL, listener.activity.getAccount(), listener.activity.getPassword(),
                listener.activity.getMail(), listener.activity.getCheckCode());
    }
}
