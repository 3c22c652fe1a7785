/*
 * Checks two small UI helpers: a popup window whose back key goes to a BackPressHandler when one
 * is set, and a SnackbarDemoListener that shows a snackbar with a message and no action.
 * shownPopup shows a focusable popup in the shared container and idles the main looper so the
 * window is attached. It then sends one full back press to the window's root view before returning
 * the popup. Every caller therefore sees the popup's state after a back press, with or without a
 * handler.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.brivaza.mingxingbizhi.activity.BaseActivity;

import ad.webview.BackAwarePopupWindow;
import ad.webview.popup.BackPressHandler;
import ad.webview.popup.PopupController;
import app.register.listener.SnackbarDemoListener;

/** BackAwarePopupWindow with its BackPressHandler, and SnackbarDemoListener on a BaseActivity. */
public class PopupAndSnackbarTest extends AdTestBase {

    private BackAwarePopupWindow shownPopup(boolean withHandler) {
        BackAwarePopupWindow popup = new BackAwarePopupWindow(new TextView(host.get()));
        // A PopupWindow only receives key events when it is focusable, so without this the back
        // key would never reach the popup.
        popup.setFocusable(true);
        if (withHandler) {
            popup.backPressListener = new BackPressHandler(new PopupController());
        }
        popup.showAtLocation(container, Gravity.CENTER, 0, 0);
        // Idles the main looper so the popup's window is attached before key events are dispatched
        // to its root view.
        shadowOf(Looper.getMainLooper()).idle();
        View window = popup.getContentView().getRootView();
        // Sends a complete press, down and then up, so handling that reacts to either event is
        // exercised.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return popup;
    }

    @Test
    public void backPressGoesToTheHandlerAndKeepsThePopupWhileDismissFromCodeClosesIt() {
        // With a handler the back press leaves the popup showing, yet dismiss() from code still
        // closes it. Without a handler the same back press closes it.
        BackAwarePopupWindow popup = shownPopup(true);
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertFalse(popup.isShowing());
        assertFalse(shownPopup(false).isShowing());
    }

    @Test
    public void snackbarDemoListenerShowsItsMessageWithoutAction() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Button button = new Button(activity);
        // The button is the activity's whole content, so the snackbar attaches inside this window
        // and its views can be found through the activity.
        activity.setContentView(button);
        button.setOnClickListener(new SnackbarDemoListener(activity));
        button.performClick();
        // The snackbar is shown through a posted message, so the looper is idled before its views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // A GONE action view shows that the listener set no action on the snackbar.
        assertEquals(View.GONE, activity.findViewById(com.google.android.material.R.id.snackbar_action).getVisibility());
    }
}
