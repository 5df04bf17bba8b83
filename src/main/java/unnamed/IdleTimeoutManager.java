/*
 * Keeps one activity's screen on until a deadline, with a single shared instance that rechecks the
 * deadline on the decor view's thread.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The idle hold: until holdUntil (elapsedRealtime, ms) the screen of the activity is kept on; after
 * that it may time out again. A hold extended meanwhile is honoured when the check runs.
 */
public final class IdleTimeoutManager implements Runnable {
    private static IdleTimeoutManager instance;
    public long holdUntil;
    public Activity activity;

    /**
     * Every call rebinds the shared instance to the given activity, so only the last activity
     * passed is managed.
     */
    public static IdleTimeoutManager get(Activity activity) {
        if (instance == null) instance = new IdleTimeoutManager();
        instance.activity = activity;
        return instance;
    }

    /**
     * Checks the deadline right away.
     */
    public final void resume() {
        run();
    }

    @Override
    public final void run() {
        Activity a = activity;
        // Stops for good once the activity is gone; no further check is posted.
        if (a == null || a.isDestroyed()) return;
        Window window = a.getWindow();
        View decor = window.getDecorView();
        // Removing the pending check first keeps at most one queued.
        decor.removeCallbacks(this);
        // With holdUntil 30,000 ms away, the screen stays on and the check reruns in 30 s. If the
        // hold was extended by 10 s meanwhile, that run finds 10,000 ms left and waits again.
        long left = holdUntil - SystemClock.elapsedRealtime();
        if (left > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decor.postDelayed(this, left);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
