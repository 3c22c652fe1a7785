/*
 * Forwards a tap on the close control to the banner view's listener, as an AdController, through
 * handleClose; ignored when no listener is set.
 */
package adbanner.controller;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final BannerView owner;

    public CloseClickListener(BannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (BannerView.getListener(owner) != null) {
            ((AdController) BannerView.getListener(owner)).handleClose();
        }
    }
}
