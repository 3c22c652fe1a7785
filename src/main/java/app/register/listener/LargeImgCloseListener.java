/*
 * Closes the large-image pager when the clicked view fires, by finishing it; the listener keeps no
 * other state.
 */
package app.register.listener;

import android.view.View;

import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

public class LargeImgCloseListener implements View.OnClickListener {

    private final LargeImgViewPager pager;

    public LargeImgCloseListener(LargeImgViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        pager.finish();
    }
}
