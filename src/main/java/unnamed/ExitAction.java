package unnamed;

import com.app.classsicradio.activities.RecordingsActivity;

/**
 * Leaves the recordings screen: playback stops with the screen and the activity finishes.
 */
public final class ExitAction implements Runnable {
    public final int kind;
    public final RecordingsActivity activity;

    public ExitAction(int kind, RecordingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecordingsActivity activity = this.activity;
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        activity.finish();
    }
}
