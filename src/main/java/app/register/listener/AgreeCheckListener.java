/*
 * Mirrors the agreement checkbox into the activity's agreed flag, which RegisterClickListener
 * checks before it lets a registration go ahead.
 */
package app.register.listener;

import android.widget.CompoundButton;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterAct activity;

    public AgreeCheckListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.setAgreed(b);
    }
}
