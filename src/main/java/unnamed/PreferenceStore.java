/*
 * Wraps the app's default-named preference file (package name plus "_preferences"), opened through
 * the application context when there is one. setSleepTimer writes all three timer values in one
 * asynchronous apply, then schedules or cancels the matching alarm, so the stored state and the
 * alarm change together.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.classsicradio.utils.SleepTimeReceiver;

/**
 * The app's stored settings (colour theme, sleep timer). Setting the sleep timer also keeps its
 * alarm in step: switched on, SleepTimeReceiver is scheduled for sleepTime; switched off, the alarm
 * is removed.
 */
public final class PreferenceStore {
    public final Context context;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Stores whether the timer is on, its wall-clock end time in ms and the chosen minutes (0 when
     * off).
     */
    public final void setSleepTimer(boolean on, long sleepTime, int minutes) {
        prefs.edit().putBoolean("isTimerOn", on).putLong("sleepTime", sleepTime).putInt("sleepMinutes", minutes).apply();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code, target component and flags give an equal PendingIntent on every
        // call. That is what lets cancel remove the alarm set by an earlier call.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, SleepTimeReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (on) {
            // RTC_WAKEUP fires at the wall-clock time and wakes the device; setAndAllowWhileIdle
            // lets it fire in Doze as well.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, sleepTime, alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }
}
