/*
 * Closes SetStarNameAct when its bound view is clicked, by finishing that activity; it holds no
 * other state.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

public class SetStarNameCloseListener implements View.OnClickListener {
    public final SetStarNameAct activity;

    public SetStarNameCloseListener(SetStarNameAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
