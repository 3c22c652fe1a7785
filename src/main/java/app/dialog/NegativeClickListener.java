/*
 * Forwards cancel-button clicks to the dialog's current listener, read at click time, and does
 * nothing when none is set.
 */
package app.dialog;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final EditDialog dialog;

    public NegativeClickListener(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditDialog.Listener listener = this.dialog.listener;
        if (listener != null) {
            listener.onNegative();
        }
    }
}
