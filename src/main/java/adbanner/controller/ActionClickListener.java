/*
 * Sends a banner tap, with the view's touch info, to the view's listener as an AdController;
 * ignored when no listener is set.
 */
package adbanner.controller;

import android.view.View;

public class ActionClickListener implements View.OnClickListener{

    public final BannerView owner;

    public ActionClickListener(BannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (BannerView.getListener(owner) != null) {
            ((AdController) BannerView.getListener(owner)).handleClick(BannerView.getTouchInfo(owner));
        }
    }
}
