package com.fenrarel.dumpster.handler.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hourly alarm (AlarmScheduler): files whose uploads failed too often get their retry counts reset,
 * so the next CloudScheduler run tries them again.
 */
public class CloudRetryScheduler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudHandler.resetRetryCounts(context);
    }
}
