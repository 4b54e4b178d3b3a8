/*
 * Base for broadcast receivers tied to three ReferrerSource events: primary, secondary and retry.
 * Received broadcasts are forwarded to the EventListener through onTrigger, and handleEvent covers
 * the retry event. Registration depends on SdkConfig's trackingLimit: at 0 the receiver registers
 * its intent filter directly, otherwise it schedules a retry alarm using intervalSource's value.
 * Each change to trackingLimit calls run, which re-applies registration if the receiver was
 * active.
 */
package com.privito.insights.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.aj;
import android.util.SparseArray;

import com.privito.insights.AlarmScheduler;
import com.privito.insights.ReferrerSource;
import com.privito.insights.SdkConfig;
import com.privito.insights.StorageException;
import com.privito.insights.ThrowingTask;
import com.privito.insights.store.Log2;

public abstract class TriggerReceiver extends BroadcastReceiver implements ThrowingTask {

    protected final Context context;
    protected final EventListener listener;
    protected final ReferrerSource primaryEvent;
    protected final int primaryId;
    protected final ReferrerSource secondaryEvent;
    protected final int secondaryId;
    protected final ReferrerSource retryEvent;
    protected final aj intervalSource;
    /**
     * Tracks this receiver's own registration, so register and unregister don't repeat the system
     * call.
     */
    private boolean registered;

    public TriggerReceiver(Context context, EventListener dispatcher, ReferrerSource primaryEvent, ReferrerSource secondaryEvent, ReferrerSource retryEvent, aj intervalSource) {
        this.context = context;
        this.listener = dispatcher;
        this.primaryEvent = primaryEvent;
        this.primaryId = primaryEvent.getCode();
        this.secondaryEvent = secondaryEvent;
        this.secondaryId = secondaryEvent.getCode();
        this.retryEvent = retryEvent;
        this.intervalSource = intervalSource;
        this.registered = false;
        // Subscribes to trackingLimit, so each change to that setting calls run.
        SdkConfig.getInstance().trackingLimit.addListener(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log2.debug(this.getEventType(), 1);
        this.listener.onTrigger(this, intent);
    }

    public boolean handleEvent(ReferrerSource event) throws StorageException {
        boolean handled = false;
        if (event == this.retryEvent) {
            // When available, the retry is processed as an intent with no data; otherwise the
            // receiver waits by registering.
            if (this.isAvailable()) {
                this.onIntent((Intent) null);
            } else {
                this.register();
            }

            handled = true;
        }

        return handled;
    }

    public void unregister() throws StorageException {
        if (this.registered) {
            Log2.debug(this.getEventType(), 2);
            this.context.unregisterReceiver(this);
            this.registered = false;
        }

        // Unregistering also cancels any scheduled retry alarm, so the receiver is fully idle
        // afterwards.
        if (AlarmScheduler.isScheduled(this.context, this.retryEvent)) {
            AlarmScheduler.cancel(this.context, this.retryEvent);
        }

    }

    protected void register() throws StorageException {
        Integer limit = SdkConfig.getInstance().trackingLimit.a();
        if (limit.intValue() == 0) {
            if (!this.registered) {
                Log2.debug(this.getEventType(), 3);
                this.context.registerReceiver(this, this.createFilter());
                this.registered = true;
            }
        } else if (!AlarmScheduler.isScheduled(this.context, this.retryEvent)) {
            AlarmScheduler.schedule(this.context, this.retryEvent, ((Long) this.intervalSource.a()).longValue(), 2);
        }

    }

    @Override
    public void run() throws StorageException {
        // Acts only when registered or waiting on a retry alarm, so a limit change can switch
        // between direct registration and alarm retries.
        if (this.registered || AlarmScheduler.isScheduled(this.context, this.retryEvent)) {
            this.unregister();
            this.register();
        }

    }

    /**
     * Maps all three event codes to this receiver, so a lookup by any of them finds it.
     */
    public void mapReceivers(SparseArray receivers) {
        receivers.put(this.primaryId, this);
        receivers.put(this.secondaryId, this);
        receivers.put(this.retryEvent.getCode(), this);
    }

    public abstract void onIntent(Intent i) throws StorageException;

    public abstract void onAttemptResult(boolean sent, long timerStart) throws StorageException;

    public abstract boolean isAvailable();

    protected abstract IntentFilter createFilter();

    /**
     * Passed as the first argument of each Log2.debug call.
     */
    public abstract int getEventType();
}
