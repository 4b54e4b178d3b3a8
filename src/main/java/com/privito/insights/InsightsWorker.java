package com.privito.insights;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.SparseArray;

import com.privito.insights.store.ErrorReporter;
import com.privito.insights.trigger.EventListener;
import com.privito.insights.trigger.PendingDatabase;
import com.privito.insights.trigger.TriggerReceiver;
import com.privito.insights.trigger.WifiReceiver;

/**
 * The service's worker thread. Stores tracked events in their database and queues their upload
 * on the Wi-Fi trigger: sent at once while Wi-Fi is up, otherwise once Wi-Fi has been up for the
 * cooldown (batchDelay) or when the send interval of the database (eventSendInterval,
 * installSendInterval) has passed. Scheduled sources are handed to the trigger that owns them.
 */
public class InsightsWorker implements EventListener {

    private final Context context;
    private final Stoppable service;
    private final boolean reportDiff;
    private final HandlerThread thread;
    private Handler handler;
    private final SparseArray receivers = new SparseArray();
    private WifiReceiver wifi;

    public InsightsWorker(Context context, Stoppable service, boolean reportDiff) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.service = service;
        this.reportDiff = reportDiff;
        this.thread = new HandlerThread("PrivitoInsights");
        this.thread.start();
    }

    /**
     * Waits for the worker thread, then sets up the Wi-Fi trigger on it.
     */
    public void awaitHandler() {
        handler = new Handler(thread.getLooper());
        post(new Job() {
            public void run() throws StorageException {
                new InsightsSettings(context, false);
                wifi = new WifiReceiver(context, InsightsWorker.this);
                wifi.mapReceivers(receivers);
                if (reportDiff && SdkConfig.getStore() != null) {
                    SdkConfig.getStore().refreshInstalledPackages();
                }
            }
        });
    }

    public void postTask(final ReferrerSource source, Bundle extras) {
        post(new Job() {
            public void run() throws StorageException {
                if (source == ReferrerSource.START) {
                    new EventTracker(context).sendFirstInstall();
                    return;
                }
                TriggerReceiver receiver = (TriggerReceiver) receivers.get(source.getCode());
                if (receiver != null) {
                    receiver.handleEvent(source);
                }
            }
        });
    }

    /**
     * Stores the event in "ED" in the database numbered "EDB" and queues its upload.
     */
    public void postDataMessage(Bundle extras) {
        final DatabaseType type = DatabaseType.values()[extras.getInt("EDB", DatabaseType.EVENTS.ordinal())];
        final String data = extras.getString("ED");
        post(new Job() {
            public void run() throws StorageException {
                EventDatabase.getInstance(context, type).insertEvent(data);
                queueUpload(type);
            }
        });
    }

    /**
     * Any other start of the service queues the upload of what is stored.
     */
    public void postIntent(Intent intent) {
        post(new Job() {
            public void run() throws StorageException {
                for (DatabaseType type : DatabaseType.values()) {
                    if (EventDatabase.getInstance(context, type).hasEvents()) queueUpload(type);
                }
            }
        });
    }

    /**
     * Releases one hold of lock after the tasks posted before this call have run.
     */
    public void releaseAfterTasks(final PowerManager.WakeLock lock) {
        handler.post(new Runnable() {
            public void run() {
                if (lock.isHeld()) lock.release();
            }
        });
    }

    public void clearTasks() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTrigger(final TriggerReceiver receiver, final Intent intent) {
        post(new Job() {
            public void run() throws StorageException {
                receiver.onIntent(intent);
            }
        });
    }

    /**
     * Uploads are refused while the collection server has the SDK suspended.
     */
    @Override
    public boolean tryHandle(ReferrerSource event, boolean timedOut) {
        return new InsightsSettings(context, false).getState() != SdkStatus.SUSPENDED;
    }

    private void queueUpload(DatabaseType type) throws StorageException {
        ReferrerSource source = type == DatabaseType.INSTALLS ? ReferrerSource.UPLOAD_INSTALLS : ReferrerSource.UPLOAD_EVENTS;
        if (PendingDatabase.getInstance(context).hasPendingType(source)) return;
        SdkConfig config = SdkConfig.getInstance();
        long delay = type == DatabaseType.INSTALLS ? config.installSendInterval.a() : config.eventSendInterval.a();
        wifi.scheduleEvent(source, delay, config.batchDelay.a());
    }

    private void post(final Job job) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    job.run();
                } catch (Throwable t) {
                    ErrorReporter.report(52, t);
                }
            }
        });
    }

    private interface Job {
        void run() throws StorageException;
    }
}
