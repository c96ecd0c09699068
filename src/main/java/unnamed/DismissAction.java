/*
 * A Runnable that dismisses the dialog it was built with each time it runs.
 */
package unnamed;

import android.app.Dialog;

public final class DismissAction implements Runnable {
    private final Dialog dialog;

    public DismissAction(Dialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
