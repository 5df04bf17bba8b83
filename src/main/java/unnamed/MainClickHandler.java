/*
 * Routes taps on the main screen's controls by kind and builds the about and sleep timer dialogs.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.activities.RecordingsActivity;

import java.util.Date;

/**
 * Taps on the main screen. Kind 0: the VK button opens the station's VK page. Kind 1: the album
 * art plays or pauses. Kind 2: stop ends playback. Kind 3: opens the recordings screen. Kind 4:
 * the sleep timer dialog. Kind 5: the about dialog.
 */
public final class MainClickHandler implements View.OnClickListener {
    /** The sleep timer durations offered, in minutes. */
    public static final int[] SLEEP_MINUTES = {15, 30, 45, 60, 90, 120};

    public final MainActivity activity;
    public final int kind;

    public MainClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AppUtils.openUrl(activity, "https://vk.com/stationpage");
                break;
            case 1:
                activity.togglePlayback();
                break;
            case 2:
                MainActivity.stopRadioService(activity);
                // The UI is refreshed right after stopping so the controls show the stopped state.
                activity.updatePlaybackUi(activity);
                break;
            case 3:
                activity.startActivity(new Intent(activity, RecordingsActivity.class));
                break;
            case 4:
                showSleepTimer();
                break;
            case 5: {
                MaterialDialogBuilder b = new MaterialDialogBuilder(activity);
                b.setTitle(R.string.about_title);
                b.setMessage(R.string.about_message);
                // The rate button is the neutral one, handled by DialogButtonHandler kind 2.
                b.params.neutralButtonText = activity.getString(R.string.about_rate);
                b.params.neutralButtonListener = new DialogButtonHandler(activity, 2);
                b.params.positiveButtonText = activity.getString(R.string.dialog_close);
                b.params.positiveButtonListener = new DismissListener();
                b.show();
                break;
            }
        }
    }

    /**
     * Lists the durations to pick from; while a timer runs, the title tells when the radio stops
     * and a button switches the timer off.
     */
    private void showSleepTimer() {
        // Uses the screen's controller when present, otherwise a new PreferenceStore.
        PreferenceStore store = activity.sleepTimerController != null ? activity.sleepTimerController : new PreferenceStore(activity);
        SharedPreferences prefs = store.prefs;
        long sleepTime = prefs.getLong("sleepTime", 0L);
        // A timer counts as running only if the flag is set and its stop time is still ahead; a
        // flag left over from a past time shows the plain title.
        boolean on = prefs.getBoolean("isTimerOn", false) && sleepTime > System.currentTimeMillis();

        MaterialDialogBuilder b = new MaterialDialogBuilder(activity);
        DialogParams params = b.params;
        params.title = on
                ? activity.getString(R.string.sleep_timer_on, DateFormat.getTimeFormat(activity).format(new Date(sleepTime)))
                : activity.getString(R.string.sleep_timer_title);
        CharSequence[] items = new CharSequence[SLEEP_MINUTES.length];
        // Each label is built from the same array, so item i means SLEEP_MINUTES[i] minutes.
        for (int i = 0; i < items.length; i++) items[i] = activity.getString(R.string.sleep_timer_minutes, SLEEP_MINUTES[i]);
        params.items = items;
        params.itemsListener = new DialogButtonHandler(activity, 3);
        // The off button exists only while a timer runs.
        if (on) {
            params.negativeButtonText = activity.getString(R.string.sleep_timer_off);
            params.negativeButtonListener = new DialogButtonHandler(activity, 4);
        }
        params.positiveButtonText = activity.getString(R.string.dialog_close);
        params.positiveButtonListener = new DismissListener();
        b.show();
    }
}
