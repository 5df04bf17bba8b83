/*
 * Dialog listener that dismisses the dialog and finishes its activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that closes the activity it was made for.
 */
public final class FinishOnClick implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishOnClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first avoids leaving a dialog attached to a finishing activity.
        dialog.dismiss();
        this.activity.finish();
    }
}
