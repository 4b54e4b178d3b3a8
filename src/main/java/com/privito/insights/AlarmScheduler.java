package com.privito.insights;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Delivers intents to {@link PrivitoService}: at once for data and start bundles, or through an
 * alarm, one per {@link ReferrerSource}, whose "ptsdks" broadcast {@link PrivitoReceiver} forwards
 * with the source to the service.
 */
public class AlarmScheduler {

    static final String EXTRA_SOURCE = "SRC";

    /**
     * Starts the service now with the bundle, carrying source when it is not null.
     */
    public static void schedule(Context context, ReferrerSource source, Bundle extras) {
        Intent intent = new Intent(context, PrivitoService.class);
        if (extras != null) intent.putExtras(extras);
        if (source != null) intent.putExtra(EXTRA_SOURCE, source.getCode());
        context.startService(intent);
    }

    public static void schedule(Context context, ReferrerSource source, long delayMs) {
        schedule(context, source, delayMs, AlarmManager.ELAPSED_REALTIME);
    }

    /**
     * Replaces the source's alarm with one that fires after delayMs; type is an AlarmManager type
     * in the elapsed-realtime base.
     */
    public static void schedule(Context context, ReferrerSource source, long delayMs, int type) {
        PendingIntent pi = PendingIntent.getBroadcast(context, source.getCode(), sourceIntent(context, source),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(type, SystemClock.elapsedRealtime() + Math.max(0L, delayMs), pi);
    }

    public static boolean isScheduled(Context context, ReferrerSource source) {
        return find(context, source) != null;
    }

    public static void cancel(Context context, ReferrerSource source) {
        PendingIntent pi = find(context, source);
        if (pi != null) {
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * The source an intent was scheduled for, or null for plain data.
     */
    public static ReferrerSource readSource(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_SOURCE)) return null;
        return ReferrerSource.fromCode(intent.getIntExtra(EXTRA_SOURCE, 0));
    }

    private static PendingIntent find(Context context, ReferrerSource source) {
        return PendingIntent.getBroadcast(context, source.getCode(), sourceIntent(context, source),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Intent sourceIntent(Context context, ReferrerSource source) {
        Intent intent = new Intent(context, PrivitoReceiver.class);
        intent.setAction("ptsdks");
        intent.putExtra(EXTRA_SOURCE, source.getCode());
        return intent;
    }
}
