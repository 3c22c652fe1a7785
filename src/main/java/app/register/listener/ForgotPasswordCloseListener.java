/*
 * Closes the forgot-password screen when the clicked view fires, by finishing the activity given
 * at construction; no other state is kept.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;

public class ForgotPasswordCloseListener implements View.OnClickListener {

    private final ForgotPasswordAct activity;

    public ForgotPasswordCloseListener(ForgotPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
