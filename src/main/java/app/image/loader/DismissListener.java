/*
 * Dialog listener whose positive button dismisses the dialog it was built with; the negative
 * button does nothing.
 */
package app.image.loader;

import app.dialog.EditDialog;

public final class DismissListener implements EditDialog.Listener {

    public final EditDialog dialog;

    public DismissListener(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        dialog.dismiss();
    }

}
