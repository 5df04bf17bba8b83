/*
 * Drives the sleep timer end to end under Robolectric. Choosing a duration in the main screen's
 * dialog must store the timer in SharedPreferences ("isTimerOn", "sleepTime") and schedule an
 * AlarmManager alarm aimed at SleepTimeReceiver, and the dialog's negative button must undo both.
 * A fired alarm must stop RadioService only while the timer is on. Opening MainActivity must
 * switch off a timer whose time has already passed. The static RadioService.isRunning flag is
 * shared between tests, so tearDown resets it after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.utils.SleepTimeReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @After
    public void tearDown() {
        // isRunning is static, so a true left by one test would otherwise still be set for the
        // next test.
        RadioService.isRunning = false;
    }

    /**
     * Robolectric's shadow records each alarm set on the app's AlarmManager, so tests can peek at
     * an alarm and fire it without waiting.
     */
    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void pickingADurationStoresTheTimerAndSchedulesTheAlarmAndTurningOffRemovesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = activity.sleepTimerController.prefs;
        // Read before the click so that the stored time can be bounded from both sides.
        long before = System.currentTimeMillis();

        activity.findViewById(2131362338).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses list position 1. The bounds below show it means 30 minutes, that is 30 * 60_000
        // = 1,800,000 ms ahead.
        dialog.getListView().performItemClick(null, 1, 1);

        assertTrue(prefs.getBoolean("isTimerOn", false));
        long sleepTime = prefs.getLong("sleepTime", 0);
        // Passes when sleepTime lies between before + 1,800,000 and now + 1,800,000, which allows
        // for the time the click itself took.
        assertTrue(sleepTime >= before + 30 * 60_000L && sleepTime <= System.currentTimeMillis() + 30 * 60_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).peekNextScheduledAlarm();
        // The alarm must fire exactly at the stored time, so both must come from one value.
        assertEquals(sleepTime, alarm.triggerAtTime);
        assertEquals(SleepTimeReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        activity.findViewById(2131362338).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted to the main looper, since Robolectric holds posted tasks
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("isTimerOn", true));
        // Null means no alarm is left, so switching the timer off cancelled the alarm set above.
        assertNull(alarms(activity).peekNextScheduledAlarm());
    }

    @Test
    public void firedAlarmStopsPlayingRadioOnlyWhileTheTimerIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(app);
        RadioService.isRunning = true;
        RadioServiceClient.service = null;

        // Switching the timer on for one minute ahead schedules an alarm, which the next line
        // fires at once.
        store.setSleepTimer(true, System.currentTimeMillis() + 60_000L, 15);
        alarms(app).fireAlarm(alarms(app).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver stops playback by starting RadioService with the .ACTION_STOP action.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), stop.getComponent().getClassName());
        assertEquals(".ACTION_STOP", stop.getAction());
        // Firing also switches the timer off, and the second delivery below relies on that.
        assertFalse(store.prefs.getBoolean("isTimerOn", true));

        new SleepTimeReceiver().onReceive(app, new Intent(app, SleepTimeReceiver.class));
        // getNextStartedService removes what it returns, so null means this second delivery
        // started nothing now that the timer is off.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mainScreenSwitchesOffAnExpiredTimer() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // One second in the past: the timer is still marked on but has already expired.
        store.setSleepTimer(true, System.currentTimeMillis() - 1000L, 15);

        // Only opening the main screen runs here, so it alone must clear the timer.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertFalse(store.prefs.getBoolean("isTimerOn", true));
        // The default of -1 makes a missing key fail as well, so the value must actually be
        // written as 0.
        assertEquals(0L, store.prefs.getLong("sleepTime", -1));
    }
}
