/*
 * Closes the registration screen when the bound view is clicked, by finishing the RegisterAct it
 * was given.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class CloseClickListener implements View.OnClickListener {

    public final RegisterAct activity;

    public CloseClickListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
