/*
 * Opens ShowContractAct on click with an explicit intent started from the owning RegisterAct,
 * without finishing the registration screen.
 */
package app.register.listener;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.RegisterAct;
import com.brivaza.mingxingbizhi.activity.ShowContractAct;

public class ContractClickListener implements View.OnClickListener {
    public final RegisterAct activity;

    public ContractClickListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The target is an explicit class, so no intent filter is needed to resolve it.
        intent.setClass(activity, ShowContractAct.class);
        activity.startActivity(intent);
    }
}
