package com.fenrarel.dumpster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WatchdogReceiverTest {

    @Test
    public void theWatchdogAlarmRestartsTheStoppedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FileObserverService> service =
                Robolectric.buildService(FileObserverService.class).create().startCommand(0, 1);
        service.destroy();
        shadowOf(app).clearStartedServices();

        // The watchdog alarm the Application scheduled at start.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm watchdog = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (WatchdogReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                watchdog = alarm;
            }
        }
        assertNotNull(watchdog);
        assertEquals(60 * 1000, watchdog.getIntervalMs());

        watchdog.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(FileObserverService.class.getName(), started.getComponent().getClassName());
    }
}
