/*
 * Closes the change-password screen when the clicked view fires, by finishing the activity given
 * at construction; it keeps no other state.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

public class ChangePasswordCloseListener implements View.OnClickListener {

    private final ChangePasswordAct activity;

    public ChangePasswordCloseListener(ChangePasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
