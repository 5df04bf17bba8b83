/*
 * On the sleep-timer broadcast, if the stored isTimerOn flag is set, clears the timer and stops
 * the radio service; otherwise it does nothing.
 */
package com.app.classsicradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.classsicradio.activities.MainActivity;

import unnamed.PreferenceStore;

public class SleepTimeReceiver extends BroadcastReceiver {

    public PreferenceStore timer;

    @Override
    public final void onReceive(Context context, Intent intent) {
        timer = new PreferenceStore(context);
        boolean isTimerOn = timer.prefs.getBoolean("isTimerOn", false);
        if (isTimerOn) {
            timer.setSleepTimer(false, 0L, 0);
            MainActivity.stopRadioService(context);
        }
    }
}
