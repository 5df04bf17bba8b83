/*
 * Handles the main screen's dialog buttons, with kind picking the action and the sleep timer
 * choices saved through a PreferenceStore.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.app.classsicradio.activities.MainActivity;

/**
 * Dialog buttons of the main screen. Kind 0: the exit dialog's stay button closes the dialog.
 * Kind 1: leaving stops the radio and closes the screen. Kind 2: the about dialog's rate button
 * opens the app's store page. Kind 3: a sleep timer duration was picked (which = its index in
 * MainClickHandler.SLEEP_MINUTES). Kind 4: the sleep timer is switched off.
 */
public final class DialogButtonHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogButtonHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                // The radio service is stopped before the activity finishes.
                MainActivity.stopRadioService(activity);
                activity.finish();
                break;
            case 2:
                AppUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            case 3: {
                // The which index must match the order of items built from SLEEP_MINUTES. Index 2
                // gives 45 minutes, stopping 2,700,000 ms from now.
                int minutes = MainClickHandler.SLEEP_MINUTES[which];
                // The 60_000L long keeps the multiplication in long arithmetic.
                store().setSleepTimer(true, System.currentTimeMillis() + minutes * 60_000L, minutes);
                break;
            }
            case 4:
                // Switching off clears both the time and the minutes to zero.
                store().setSleepTimer(false, 0, 0);
                break;
        }
    }

    /**
     * Falls back to a new PreferenceStore on the same activity when the screen has no
     * sleepTimerController.
     */
    private PreferenceStore store() {
        PreferenceStore store = activity.sleepTimerController;
        return store != null ? store : new PreferenceStore(activity);
    }
}
