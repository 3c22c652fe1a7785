/*
 * Back-press listener for a popup controller. It ignores the controller and only logs each back
 * press.
 */
package ad.webview.popup;

import ads.sdk.core.internal.impl.util.AdLog;
import ad.webview.BackAwarePopupWindow;

public class BackPressHandler implements BackAwarePopupWindow.BackPressListener {
	public BackPressHandler(PopupController controller) {
	}

	public void onBackPressed(){
		 AdLog.debug(PopupController.TAG, "back pressed");
	}
}
