/*
 * Opens ShowContractAct when the contract link under the login button is tapped. The login
 * fragment's host activity is the launch context.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.ShowContractAct;

public class ContractClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public ContractClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ShowContractAct.class);
        fragment.startActivity(intent);
    }
}
