/*
 * Enabled at construction, and only kind 1 reacts, by calling the activity's confirm dialog.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.classsicradio.activities.MainActivity;

/** Back on the main screen (kind 1) asks whether to leave, through the exit dialog. */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public final int kind;

    public BackPressCallback(MainActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        // Any other kind swallows the back press, because the callback stays enabled.
        if (kind == 1) activity.showConfirmDialog();
    }
}
