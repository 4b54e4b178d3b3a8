package com.fenrarel.dumpster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired every minute by AlarmScheduler: starts the observing service when it isn't running (a
 * running service keeps watching as it is).
 */
public class WatchdogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, FileObserverService.class));
    }
}
