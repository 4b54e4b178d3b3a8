/*
 * Runs the SDK's background work: intents from AlarmScheduler alarms and from forwarded broadcasts
 * are posted to an InsightsWorker, which runs them on its own thread. Each start command records
 * its time, may take a reference-counted partial wake lock, and creates the worker once per
 * service instance. It then routes the intent as a task, a data message or a raw intent, and asks
 * the worker to release one hold after those tasks. When the worker calls onStop, a MSG_STOP
 * message on the handler stops the service, and onDestroy releases any holds still left.
 */
package com.privito.insights;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.privito.insights.store.Log2;
import com.privito.insights.store.Logger;
import com.privito.insights.task.CrashReporter;

/**
 * The background <i>Event Tracker Service</i> for the PriviTo SDK.
 */
public class PrivitoService extends Service implements Handler.Callback, Stoppable {

    /**
     * handleMessage stops the service only for this value; any other value is logged as a warning.
     */
    private static final int MSG_STOP = 0;

    /**
     * Static, so it outlives a single service instance within the process; it is 0 until the first
     * start command.
     */
    private static long lastStartTime;

    private PowerManager.WakeLock wakeLock = null;
    private InsightsWorker worker = null;
    private Handler handler = null;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true only when this process's name equals the processName declared for
     * PrivitoService. It returns false if the pid is not listed, its name is null, or the service
     * info cannot be found.
     */
    public static boolean isServiceProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo r : manager.getRunningAppProcesses()) {
            if (r.pid == pid) {
                // this can be "null";
                if (r.processName != null) {
                    ServiceInfo info = null;
                    try {
                        info = pm.getServiceInfo(new ComponentName(context, PrivitoService.class), 0);
                    } catch (PackageManager.NameNotFoundException ignore) {
                    }
                    return (info != null) && r.processName.equals(info.processName);
                }
                break;
            }
        }

        return false;
    }

    /**
     * Checks if this app has already called the app-started event.
     */
    public static boolean isSetupComplete(Context context) {
        // Uses the same "ASC"/"C" preference pair that markSetupComplete writes.
        SharedPreferences stats = context.getSharedPreferences("ASC", Context.MODE_PRIVATE);
        return stats.getBoolean("C", false);
    }

    private static void markSetupComplete(Context context) throws StorageException {
        SharedPreferences stats = context.getSharedPreferences("ASC", Context.MODE_PRIVATE);
        // commit writes synchronously; if it fails, the StorageException reaches handleError in
        // onStartCommand.
        if (!stats.edit().putBoolean("C", true).commit())
            throw new StorageException();
    }

    /**
     * Returns the time the service was started the last time.
     *
     * @return Elapsed realtime of the last start command.
     */
    public static long getLastStartTime() {
        return PrivitoService.lastStartTime;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // remember the most recent start time
        PrivitoService.lastStartTime = SystemClock.elapsedRealtime();

        try {
            SdkConfig.initialize(this);
            // When zeroLimit.a() returns 0, no wake lock is created. The 0 in the permission check
            // below is PERMISSION_GRANTED.
            boolean trackingLimit = 0 == SdkConfig.getInstance().zeroLimit.a();

            // acquire a reference counted wake-lock, if allowed
            if ((wakeLock == null) && !trackingLimit &&
                    (0 == getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK, getPackageName()))) {
                PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PrivitoService.class.getSimpleName());
                // Reference counted, so each acquire per start command must be matched by one
                // release, which releaseAfterTasks provides.
                wakeLock.setReferenceCounted(true);
            }

            if (wakeLock != null)
                wakeLock.acquire();

            // Only the intent that creates the worker decides reportDiff through its DR flag; DR
            // flags on later intents are not read here.
            if (worker == null) {
                CrashReporter.sendPendingReports(this);

                handler = new Handler(this);
                boolean reportDiff = PrivitoReceiver.hasDrFlag(intent);
                worker = new InsightsWorker(this, this, reportDiff);
                worker.awaitHandler();
            }

            // A null intent, as on a sticky restart, posts nothing and sends no app-start event.
            if (intent != null) {
                // dispatch here depending on how the service was started.
                ReferrerSource src = AlarmScheduler.readSource(intent);
                // Alarm intents become tasks, intents with "ED" extras from EventTracker become
                // data messages, and all others are posted unchanged.
                if (src != null)
                    worker.postTask(src, intent.getExtras());
                else {
                    if (intent.hasExtra("ED"))
                        worker.postDataMessage(intent.getExtras());
                    else
                        worker.postIntent(intent);
                }

                // The AS flag is set only by PrivitoReceiver.trackStartWithId.
                if (PrivitoReceiver.isAsFlagSet(intent)) {
                    // mark the setup complete and record the app start event
                    markSetupComplete(this);
                    EventTracker tracker = new EventTracker(getApplicationContext());
                    tracker.sendEvent("__APP_STARTED__");
                }
            }

            // Released on the worker thread once the tasks posted above have run.
            if (wakeLock != null)
                worker.releaseAfterTasks(wakeLock);

        } catch (RuntimeException ex) {
            // Each failure kind takes the same path, and the stickiness below is still decided
            // afterwards.
            handleError(intent, ex);
        } catch (Error ex) {
            handleError(intent, ex);
        } catch (StorageException ex) {
            handleError(intent, ex);
        }

        SdkConfig cfg = SdkConfig.getInstance();
        // A non-zero trackingLimit.a() returns START_NOT_STICKY, so the system will not recreate
        // the service after it is killed. Otherwise START_STICKY allows a restart with a null
        // intent.
        if ((cfg != null) && (0 != cfg.trackingLimit.a())) {
            Log2.info(52, 426);
            return START_NOT_STICKY;
        }

        Log2.info(52, 427);

        return START_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case MSG_STOP:
            // stopSelf is called without a startId, so the service stops even if start commands
            // arrived after the worker signalled.
            stopSelf();
            break;
        default:
            Logger.warn(52, 53, new Object[] { Integer.valueOf(message.what) });
            break;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        // Before the first start command the handler is null, so no stop is sent.
        if (handler != null)
            handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void onDestroy() {
        releaseWakeLock();
        super.onDestroy();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // A reference-counted lock needs one release per acquire, so the loop drops every
            // hold.
            while (wakeLock.isHeld())
                wakeLock.release();
            wakeLock = null;
        }
    }

    private void handleError(Intent intent, Throwable ex) {
        try {
            // Clearing the queue also removes the posted wake-lock release.
            if (worker != null)
                worker.clearTasks();
        } catch (Throwable ignore) {
        }
        // The queued work, and with it each start's pending release, is gone: release every hold.
        try {
            releaseWakeLock();
        } catch (Throwable ignore) {
        }
        String sdkKey = null;
        try {
            // The key is only read when an intent exists; the PCID comes from the intent extras,
            // or is null.
            if (intent != null)
                sdkKey = InsightsSettings.getSdkKey();
        } catch (Throwable ignore) {
        }
        try {
            ErrorReporter.report(this, this, ex, sdkKey,
                    PrivitoReceiver.getPcid(intent == null ? null : intent.getExtras()));
        } catch (Throwable ignore) {
        }
    }

}
