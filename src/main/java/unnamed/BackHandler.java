package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.classsicradio.activities.RecordingsActivity;

/**
 * Back on the recordings screen leaves it the same way as Up, without the ad.
 */
public final class BackHandler extends OnBackPressedCallback {
    public final RecordingsActivity activity;
    public final int kind;

    public BackHandler(RecordingsActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        new ExitAction(27, this.activity).run();
    }
}
