package ad.webview;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class BackAwarePopupWindow extends PopupWindow {

    public BackPressListener backPressListener;
    
    public BackAwarePopupWindow(Context context) {
        super(context);
    }
    public BackAwarePopupWindow(View contentView) {
    	super(contentView);
    }
    @Override
    public void dismiss() {
        // A dismiss called from dispatchKeyEvent is a back press; it goes to the listener instead
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // Index 1 is the direct caller of dismiss (a test host may prefix its name). On a back press
        // the popup stays shown.
        if (stackTrace.length >= 2 && stackTrace[1].getMethodName()
                .endsWith("dispatchKeyEvent") && backPressListener != null) {
            backPressListener.onBackPressed();
        } else {
            super.dismiss();
        }
    }

    public interface BackPressListener {
        void onBackPressed();
    }
}
