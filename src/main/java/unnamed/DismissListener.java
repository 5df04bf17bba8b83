/*
 * Dialog listener that closes its dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog. */
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
