/*
 * A runnable with one argument whose kind picks the action.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

/** Kind 17: closes the dialog a finished DialogCountdownTimer was counting in. */
public final class OneArgTask implements Runnable {
    public final int kind;
    public final Object arg;

    public OneArgTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (kind == 17) {
            // The argument must be a DialogCountdownTimer; its activity's infoDialog is the one
            // closed.
            AlertDialog dialog = ((DialogCountdownTimer) arg).activity.infoDialog;
            // Dismisses only a dialog that is still showing.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
