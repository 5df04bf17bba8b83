/*
 * Moves from the splash screen to the main screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.app.classsicradio.activities.MainActivity;

/* Kind 1: leaves the splash screen for the main screen. */
public final class NavigationRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public NavigationRunnable(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Nothing happens for other kinds, or when the splash is already finishing or destroyed,
        // so a late run opens no extra main screen.
        if (kind != 1 || activity.isFinishing() || activity.isDestroyed()) return;
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing the splash keeps it off the back stack.
        activity.finish();
    }
}
