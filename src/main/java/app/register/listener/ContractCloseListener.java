/*
 * Closes the contract screen when the clicked view fires, by finishing the activity given at
 * construction; no other state is kept.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.ShowContractAct;

public class ContractCloseListener implements View.OnClickListener{

    private final ShowContractAct activity;

    public ContractCloseListener(ShowContractAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
