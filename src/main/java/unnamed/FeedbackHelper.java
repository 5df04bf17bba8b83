/*
 * Keeps a reference to the main screen while it lives.
 */
package unnamed;

import android.app.Activity;

/**
 * Tied to the main screen from its creation until release() on destroy, which drops the screen.
 */
public final class FeedbackHelper {
    public Activity activity;
    public boolean active;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
        this.active = true;
    }

    public final void release() {
        // Both fields are cleared together so no destroyed screen stays reachable.
        this.active = false;
        this.activity = null;
    }
}
