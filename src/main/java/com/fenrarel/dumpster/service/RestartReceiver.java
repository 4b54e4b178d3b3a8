package com.fenrarel.dumpster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrarel.dumpster.logger.Logger;

/**
 * Fired daily by AlarmScheduler: restarts the observing service, which then watches the folders
 * afresh.
 */
public class RestartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug(context, "Restarting the observing service");

        Intent service = new Intent(context, FileObserverService.class);
        context.stopService(service);
        context.startService(service);
    }
}
