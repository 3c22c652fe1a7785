/*
 * Opens SetStarNameAct when the "set wallpaper category" item is tapped. The login fragment's host
 * activity is the launch context.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

public class SetStarNameClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    public SetStarNameClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.setClass(fragment.getActivity(), SetStarNameAct.class);
        fragment.startActivity(intent);
    }
}
