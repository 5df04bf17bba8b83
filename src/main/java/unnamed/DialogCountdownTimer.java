/*
 * Counts down once per second, writing the remaining minutes and seconds into the activity's info
 * dialog while it shows, then an expiry message and, after 1.5 seconds, a follow-up task on the
 * activity's main handler.
 */
package unnamed;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;

public final class DialogCountdownTimer extends CountDownTimer {
    public final MainActivity activity;

    public DialogCountdownTimer(MainActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For 125000 ms left this gives 2 minutes and 5 seconds; both use whole seconds, so
        // leftover milliseconds are dropped.
        long seconds = (millisUntilFinished / 1000) % 60;
        long minutes = (millisUntilFinished / 1000) / 60;
        String timeText = String.format(activity.getString(R.string.account_code_valid), minutes, seconds);

        Dialog dialog = activity.infoDialog;
        if (dialog != null && dialog.isShowing()) {
            AlertDialog controller = activity.infoDialog;
            // The text also goes straight to the message view when it is found by id.
            controller.setMessage(timeText);
            TextView messageView = controller.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setText(timeText);
            }
        }
    }

    @Override
    public final void onFinish() {
        Dialog dialog = activity.infoDialog;
        if (dialog != null && dialog.isShowing()) {
            String msg = activity.getString(R.string.restore_code_expired);
            AlertDialog controller = activity.infoDialog;
            controller.setMessage(msg);
            TextView messageView = controller.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setText(msg);
            }
        }
        activity.mainHandler.postDelayed(new OneArgTask(17, this), 1500L);
    }
}
