package com.privito.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.fenrarel.dumpster.ui.MainActivity;
import com.privito.insights.trigger.PendingDatabase;

import localserver.insights.InsightsCollectionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsightsTrackingTest {

    private Application app;
    private InsightsCollectionServer server;
    private PrivitoService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics();
        server = new InsightsCollectionServer();
        // the SDK's own server setting (480) points at the local collection server
        app.getSharedPreferences("ptc", Context.MODE_PRIVATE).edit().putString("480", server.getUrl()).commit();
        app.getSharedPreferences("ptct", Context.MODE_PRIVATE).edit().putString("480", server.getUrl()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        resetStatics();
    }

    @Test
    public void trackedEventIsStoredAndSent() throws Exception {
        setWifi(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PrivitoInsights.appStarted(activity));
        PrivitoInsights.getEventTracker().sendEvent("ad_click", 3);

        List<String> sent = awaitEvents("appd.db", "ad_click");
        JSONObject event = find(sent, "ad_click");
        assertEquals("accum", event.getString("type"));
        assertEquals(3, event.getLong("count"));
        assertEquals(app.getPackageName(), event.getString("package"));
        assertEquals(app.getPackageName(), event.getString("app_key"));
        assertTrue(event.getLong("time") > 0);
        // the start is recorded too, and the device properties go to the installs database once
        awaitEvents("appd.db", "__APP_STARTED__");
        assertFalse(awaitEvents("appi.db", null).isEmpty());
        // the worker clears what it sent once the server has answered
        EventDatabase events = EventDatabase.getInstance(app, DatabaseType.EVENTS);
        long deadline = System.currentTimeMillis() + 10000;
        while (events.hasEvents() && System.currentTimeMillis() < deadline) {
            pump();
        }
        assertFalse(events.hasEvents());
    }

    @Test
    public void uploadWaitsForWifi() throws Exception {
        setWifi(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivitoInsights.appStarted(activity);
        PrivitoInsights.getEventTracker().sendSocialEvent("share");

        PendingDatabase pending = PendingDatabase.getInstance(app);
        long deadline = System.currentTimeMillis() + 10000;
        while (!(pending.hasPendingType(ReferrerSource.UPLOAD_EVENTS) && hasStored("share") && wifiReceiverRegistered())
                && System.currentTimeMillis() < deadline) {
            pump();
        }
        assertTrue(pending.hasPendingType(ReferrerSource.UPLOAD_EVENTS));
        assertTrue(server.getEvents("appd.db").isEmpty());

        // Wi-Fi comes up: the cooldown alarm is set; once it fires after the cooldown the events go
        setWifi(true);
        NetworkInfo wifi = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1);
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", wifi));
        deadline = System.currentTimeMillis() + 10000;
        while (!AlarmScheduler.isScheduled(app, ReferrerSource.WIFI_COOLDOWN) && System.currentTimeMillis() < deadline) {
            pump();
        }
        assertTrue(server.getEvents("appd.db").isEmpty());
        fire(ReferrerSource.WIFI_COOLDOWN, Duration.ofSeconds(2));

        find(awaitEvents("appd.db", "share"), "share");
    }

    @Test
    public void remoteSettingsAreAppliedAndKept() throws Exception {
        SdkConfig.initialize(app);
        SdkConfig config = SdkConfig.getInstance(false);
        PrefSetting.setFromString(config.maxRetries, "9");
        server.putSetting("231", "2500");
        server.putSetting("422", "1");
        server.putSetting("230x", "ignored");
        server.putSetting("218", "many");

        new UpdateChecker(app).run();

        assertEquals(Long.valueOf(2500), config.batchDelay.a());
        assertEquals(Long.valueOf(2500), SdkConfig.getInstance(true).batchDelay.a());
        assertEquals(Integer.valueOf(1), config.trackingLimit.a());
        // absent from the answer: back to its default; malformed: left as it was
        assertEquals(Integer.valueOf(4), config.maxRetries.a());
        assertEquals(Integer.valueOf(5), config.maxEventsPerBatch.a());
        assertEquals(server.getUrl(), config.serverUrl.a());
        // kept: a new instance reads the remote values back
        resetStatics();
        SdkConfig.initialize(app);
        assertEquals(Long.valueOf(2500), SdkConfig.getInstance(false).batchDelay.a());
        assertEquals(Integer.valueOf(1), SdkConfig.getInstance(false).trackingLimit.a());
    }

    @Test
    public void leavingTheLauncherAndComingBackIsTracked() throws Exception {
        setWifi(false);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        launcher.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        launcher.start();
        awaitStored(DatabaseType.EVENTS, "__ON_START__MAIN.*__ON_STOP__.*__ON_START__MAIN");
    }

    @Test
    public void comingBackFromASecondScreenIsNoStop() throws Exception {
        setWifi(false);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        launcher.pause().stop();
        // back: the launcher starts again before the second screen stops
        second.pause();
        launcher.start().resume();
        second.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PrivitoInsights.getEventTracker().sendEvent("back");
        awaitStored(DatabaseType.EVENTS, "back");
        assertFalse(hasStored("__ON_STOP__"));
    }

    @Test
    public void bootAndReferrerInANewProcessReachTheService() throws Exception {
        // setUp cleared the SDK's statics: a new process, where the launcher never started
        setWifi(false);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("DRN", false));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=boot"));
        awaitStored(DatabaseType.INSTALLS, "utm_source=boot");
    }

    @Test
    public void uploadAlarmGoesThroughTheReceiverToTheServer() throws Exception {
        setWifi(false);
        PrivitoInsights.appStarted(Robolectric.buildActivity(Activity.class).setup().get());
        PrivitoInsights.getEventTracker().sendEvent("later");
        // the send interval passes without Wi-Fi: the alarm's "ptsdks" broadcast starts the upload
        fire(ReferrerSource.WIFI_PENDING, Duration.ofHours(4));
        find(awaitEvents("appd.db", "later"), "later");
    }

    /** Once the SDK's alarm for source is set, the alarm manager fires it after delay: a broadcast to PrivitoReceiver. */
    private void fire(ReferrerSource source, Duration delay) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; pump()) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent saved = shadowOf(alarm.operation).getSavedIntent();
                if (AlarmScheduler.readSource(saved) != source) continue;
                assertEquals(PrivitoReceiver.class.getName(), saved.getComponent().getClassName());
                shadowOf(Looper.getMainLooper()).idleFor(delay);
                alarms.fireAlarm(alarm);
                return;
            }
        }
        throw new AssertionError("no alarm for " + source);
    }

    /** Pumps until what the SDK stored in the database matches regex. */
    private void awaitStored(DatabaseType type, String regex) throws Exception {
        String stored = "";
        long deadline = System.currentTimeMillis() + 10000;
        while (!stored.matches("(?s).*" + regex + ".*") && System.currentTimeMillis() < deadline) {
            pump();
            stored = String.valueOf(EventDatabase.getInstance(app, type).buildPayload("k", "p", "d", ""));
        }
        assertTrue(stored, stored.matches("(?s).*" + regex + ".*"));
    }

    private boolean wifiReceiverRegistered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof com.privito.insights.trigger.WifiReceiver) return true;
        }
        return false;
    }

    private boolean hasStored(String name) {
        return EventDatabase.getInstance(app, DatabaseType.EVENTS)
                .buildPayload("k", "p", "d", "").contains("\"" + name + "\"");
    }

    private List<String> awaitEvents(String database, String name) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            List<String> events = server.getEvents(database);
            if (name == null ? !events.isEmpty() : find(events, name) != null) return events;
            pump();
        }
        throw new AssertionError("not sent: " + name + " in " + server.getEvents(database));
    }

    private static JSONObject find(List<String> events, String name) throws Exception {
        for (String line : events) {
            JSONObject event = new JSONObject(line);
            if (name.equals(event.optString("name"))) return event;
        }
        return null;
    }

    /** Runs the intents the SDK started its service with, as Android would. */
    private void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            start(intent);
        }
        Thread.sleep(20);
    }

    private void start(Intent intent) {
        if (service == null) {
            ServiceController<PrivitoService> controller = Robolectric.buildService(PrivitoService.class, intent).create();
            service = controller.get();
        }
        service.onStartCommand(intent, 0, 1);
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /** The SDK keeps its state in statics; each test starts from none. */
    private void resetStatics() throws Exception {
        if (service != null) {
            Field worker = PrivitoService.class.getDeclaredField("worker");
            worker.setAccessible(true);
            Field thread = InsightsWorker.class.getDeclaredField("thread");
            thread.setAccessible(true);
            ((android.os.HandlerThread) thread.get(worker.get(service))).quit();
            service = null;
        }
        EventDatabase.closeAll();
        PendingDatabase.closeInstance();
        set(PendingDatabase.class, "instance", null);
        set(ProcessDataSender.class, "instance", null);
        set(SdkConfig.class, "defaultInstance", null);
        set(SdkConfig.class, "trackingInstance", null);
        set(SdkConfig.class, "store", null);
        set(InsightsSettings.class, "sdkKey", null);
        set(PrivitoReceiver.class, "tracker", null);
        set(PrivitoReceiver.class, "lifecycleCallbacks", null);
        set(PrivitoReceiver.class, "started", false);
        set(PrivitoReceiver.class, "referrerHandled", false);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
