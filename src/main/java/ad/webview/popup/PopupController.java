/*
 * Holds only the log tag that other classes use for popup messages.
 */
package ad.webview.popup;

/**
 * Owner of the landing page's popup; BackPressHandler logs under its tag.
 */
public class PopupController {
    public static final String TAG = "PopupController";
}
