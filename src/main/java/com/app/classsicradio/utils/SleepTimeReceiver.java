package com.app.classsicradio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.classsicradio.activities.MainActivity;

import unnamed.SleepTimerStore;

public class SleepTimeReceiver extends BroadcastReceiver {

    public SleepTimerStore timer;

    @Override
    public final void onReceive(Context context, Intent intent) {
        timer = new SleepTimerStore(context, 24);
        // Acts only while the stored flag is on, so a broadcast arriving after the timer was
        // switched off does nothing.
        boolean isTimerOn = ((SharedPreferences) timer.preferences).getBoolean("isTimerOn", false);
        if (isTimerOn) {
            timer.updateTimer(Boolean.FALSE, 0L, 0);
            MainActivity.stopRadioService(context);
        }
    }
}
