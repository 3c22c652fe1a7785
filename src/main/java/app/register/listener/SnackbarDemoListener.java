package app.register.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.brivaza.mingxingbizhi.activity.BaseActivity;

/**
 * Shows a demo snackbar with its action button hidden.
 */
public class SnackbarDemoListener implements View.OnClickListener {
    public SnackbarDemoListener(BaseActivity activity) {
    }

    @Override
    public void onClick(View view) {
        // The last argument is passed as 0.
        Snackbar snackbarA = Snackbar.a(view, "Replace with your own action", 0);
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarA.g.getChildAt(0);
        TextView textView = contentLayout.getActionView();
        TextUtils.isEmpty("Action");
        // The action view is hidden and its click listener cleared, so only the message shows.
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(null);
        snackbarA.y = (null != null);
        snackbarA.j();
    }

}
