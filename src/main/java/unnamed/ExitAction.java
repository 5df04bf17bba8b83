/*
 * Closes the recordings screen and releases its player first.
 */
package unnamed;

import com.app.classsicradio.activities.RecordingsActivity;

/**
 * Leaves the recordings screen: playback stops with the screen and the activity finishes.
 */
public final class ExitAction implements Runnable {
    public final RecordingsActivity activity;

    public ExitAction(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            // The field is cleared after release, so later code sees no player instead of a
            // released one.
            activity.mediaPlayer = null;
        }
        activity.finish();
    }
}
