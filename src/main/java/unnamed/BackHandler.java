/*
 * Enabled from the start, it routes every back press on the recordings screen to a new ExitAction,
 * so back and Up share one exit path.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.classsicradio.activities.RecordingsActivity;

/**
 * Back on the recordings screen leaves it the same way as Up, without the ad.
 */
public final class BackHandler extends OnBackPressedCallback {
    public final RecordingsActivity activity;

    public BackHandler(RecordingsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        new ExitAction(this.activity).run();
    }
}
