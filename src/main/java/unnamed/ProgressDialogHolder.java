/*
 * Wraps one Dialog; ResultAction places it on a fragment's dialog owner so it can be dismissed
 * later.
 */
package unnamed;

import android.app.Dialog;

/**
 * The progress dialog that a DialogOwner holds.
 */
public class ProgressDialogHolder {
    private final Dialog dialog;

    public ProgressDialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
