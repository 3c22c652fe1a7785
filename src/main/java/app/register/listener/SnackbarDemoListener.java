/*
 * Shows a long placeholder snackbar anchored to the clicked view; the constructor keeps nothing
 * from the activity it is given.
 */
package app.register.listener;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.brivaza.mingxingbizhi.activity.BaseActivity;

public class SnackbarDemoListener implements View.OnClickListener {
    public SnackbarDemoListener(BaseActivity activity) {
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

}
