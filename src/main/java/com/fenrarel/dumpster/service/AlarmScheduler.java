/*
 * Registers the app's repeating wake-up alarms: a daily auto-clean at 23:59:59, a daily restart at
 * 03:59:59, a watchdog, and, outside the China store build, two cloud alarms. Each alarm is a
 * broadcast PendingIntent with its own request code. The two daily alarms are registered again on
 * every call with FLAG_UPDATE_CURRENT, which replaces the earlier alarm. The watchdog and cloud
 * alarms are first probed with FLAG_NO_CREATE and set up only when no matching PendingIntent
 * exists. Calling this again therefore leaves their running schedule untouched.
 */
package com.fenrarel.dumpster.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.AccountUtils;

import com.fenrarel.dumpster.handler.cloud.CloudRetryScheduler;
import com.fenrarel.dumpster.handler.cloud.CloudScheduler;
import com.fenrarel.dumpster.logger.Logger;

import java.util.Calendar;

public class AlarmScheduler {

    public static void scheduleAlarms(final Context context) {

        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent;
        PendingIntent alarmIntent;
        Calendar calendar;

        /**
         * AutoClean Schedule
         */
        intent = new Intent(context, AutoCleanReceiver.class);
        // With the same request code and intent, FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent, so setRepeating replaces the earlier alarm instead of adding a second
        // one.
        alarmIntent = PendingIntent.getBroadcast(context, 0x12345670, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Builds today's date at 23:59:59.000 in local time.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        // If the alarm time we computed has passed already, set it to tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // For example, a call at 23:59:59.500 is already past the target, so the first run
            // moves to the next day.
            calendar.add(Calendar.HOUR, 24);
        }

        Logger.debug(context, "AlarmManager.RTC_WAKEUP autoclean at : " + calendar.getTime());
        // The alarm repeats every 24 hours from that first trigger; from KitKat onward, the system
        // may deliver setRepeating alarms inexactly.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

        /**
         * Restart Schedule
         */
        calendar = Calendar.getInstance();
        // The same calculation as above, but at 03:59:59; a call at 10:00 schedules the first
        // restart for tomorrow at 03:59:59.
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        // If the alarm time we computed has passed already, set it to tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.HOUR, 24);
        }
        Logger.debug(context, "AlarmManager.RTC_WAKEUP restart at : " + calendar.getTime());

        intent = new Intent(context, RestartReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, 0x12345671, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

        /**
         * Watchdog Schedule
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            intent = new Intent(context, WatchdogReceiver.class);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which serves as
            // the test for whether the watchdog is already scheduled.
            alarmIntent = PendingIntent.getBroadcast(context, 0x12345672, intent, PendingIntent.FLAG_NO_CREATE);
            if (null == alarmIntent) {
                // Repeating alarms set with setInexactRepeating are fired inexactly
                Logger.debug(context, "AlarmManager.RTC_WAKEUP watchdog every minute");
                alarmIntent = PendingIntent.getBroadcast(context, 0x12345672, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // INTERVAL_FIFTEEN_MINUTES / 15 is 60000 ms, so the first run comes about one
                // minute from now and then repeats about every minute.
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, alarmIntent);
            } else {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP watchdog every minute - already running");
            }

        } else {

            intent = new Intent(context, WatchdogReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0x12345672, intent, PendingIntent.FLAG_NO_CREATE);
            if (null == alarmIntent) {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP watchdog every 5 minutes");
                alarmIntent = PendingIntent.getBroadcast(context, 0x12345672, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // INTERVAL_FIFTEEN_MINUTES / 3 is 300000 ms, which gives a five-minute cycle on
                // releases before KitKat.
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, alarmIntent);
            } else {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP watchdog every 5 minutes - already running");
            }
        }

        /**
         * Cloud Handler Schedule
         */
        if (!AccountUtils.isChinaStore())
        {
            // Cloud alarms are registered only outside the China store build.
            intent = new Intent(context, CloudScheduler.class);
            // A different request code keeps this probe from matching the watchdog's
            // PendingIntent.
            alarmIntent = PendingIntent.getBroadcast(context, 0x32745272, intent, PendingIntent.FLAG_NO_CREATE);
            if (null == alarmIntent) {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP cloud handler every 5 minutes");
                alarmIntent = PendingIntent.getBroadcast(context,
                        0x32745272,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // A five-minute inexact cycle (900000 / 3 ms), starting about five minutes from
                // now.
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3,
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3,
                        alarmIntent);
            } else {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP cloud handler every 5 minutes - already running");
            }

            intent = new Intent(context, CloudRetryScheduler.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0x95217372, intent, PendingIntent.FLAG_NO_CREATE);
            if (null == alarmIntent) {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP reset retry count in cloud handler every 60 minutes");
                alarmIntent = PendingIntent.getBroadcast(context, 0x95217372, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The retry-reset alarm first fires about an hour from now and then repeats about
                // hourly.
                alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarmIntent);
            } else {
                Logger.debug(context, "AlarmManager.RTC_WAKEUP reset retry count in cloud handler every 60 minutes - already running");
            }
        }
    }
}
