/*
 * Queues events that can't be sent at once in PendingDatabase and flushes them from alarm events
 * and broadcast intents. scheduleEvent sends right away when possible; otherwise it stores a row
 * and arms the primary alarm. The primary alarm dispatches rows by due time, and the secondary
 * alarm flushes rows by cooldown. onIntent and onAttemptResult move the CM marker for primaryId
 * between absent, -2 (waiting for the receiver) and a saved start timestamp. Because these steps
 * share that marker, the order of saveCooldown, deleteCooldown and alarm calls matters.
 */
package com.privito.insights.trigger;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.aj;

import com.privito.insights.AlarmScheduler;
import com.privito.insights.ProcessDataSender;
import com.privito.insights.ReferrerSource;
import com.privito.insights.SdkConfig;
import com.privito.insights.StorageException;
import com.privito.insights.store.Log2;

import java.util.Iterator;

/**
 * Trigger receiver that keeps pending events in {@link PendingDatabase} and dispatches them
 * when the receiver is available or one of its scheduled events fires.
 */
public abstract class ScheduledReceiver extends TriggerReceiver {

    public ScheduledReceiver(Context context, EventListener dispatcher, ReferrerSource primaryEvent,
                             ReferrerSource secondaryEvent, ReferrerSource retryEvent, aj intervalSource) {
        super(context, dispatcher, primaryEvent, secondaryEvent, retryEvent, intervalSource);
    }

    @Override
    public void onAttemptResult(boolean sent, long timerStart) throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        // Acts only while a CM marker exists and no retry alarm is scheduled, so a pending retry
        // fires first.
        if (db.hasCooldown(this.primaryId) && !AlarmScheduler.isScheduled(this.context, this.retryEvent)) {
            if (!sent) {
                // A failed attempt cancels both alarms before the rows are sent again or re-queued
                // below.
                AlarmScheduler.cancel(this.context, this.primaryEvent);
                AlarmScheduler.cancel(this.context, this.secondaryEvent);
            }

            boolean canSend = this.isAvailable();
            boolean sendSuccess;
            if (canSend) {
                sendSuccess = this.dispatchAll();
            } else {
                sendSuccess = false;
            }

            // When sending all rows was impossible or stopped early, the marker is dropped. If the
            // attempt had gone out, due times are pushed back by its duration, e.g. timerStart
            // 1000 and now 4000 add 3000 ms.
            if (!canSend || !sendSuccess) {
                db.deleteCooldown(this.primaryId);
                if (sent) {
                    long endTime = SystemClock.elapsedRealtime();
                    db.incrementTime(this.primaryId, endTime - timerStart);
                }

                // Rows still pending put the receiver back into waiting with the -2 marker.
                if (this.dispatchDue()) {
                    this.resetAndRetry();
                }
            }
        }

    }

    @Override
    public void onIntent(Intent intent) throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        long cooldown = db.getCooldown(this.primaryId);
        // No CM row means nothing is waiting, so the intent is ignored.
        if (cooldown != -1L) {
            boolean isOn;
            // -2 is the waiting marker from markBlocked and resetAndRetry; any other value is a
            // start timestamp saved below.
            if (cooldown != -2L) {
                isOn = true;
            } else {
                isOn = false;
            }

            // A non-matching intent while a timestamp is active falls back to the -2 marker; a
            // matching intent while already active changes nothing.
            if (!this.matchesIntent(isOn, intent)) {
                if (isOn) {
                    this.markBlocked();
                }

            } else {
                if (!isOn) {
                    long minCooldown = db.getNextCooldown(this.primaryId);
                    // With no rows left the primary alarm is cancelled and the receiver stopped.
                    // Otherwise now becomes the start time, and the secondary alarm is set for the
                    // smallest mct.
                    if (minCooldown == -1L) {
                        AlarmScheduler.cancel(this.context, this.primaryEvent);
                        this.stopAndClear();
                    } else {
                        long now = SystemClock.elapsedRealtime();
                        db.saveCooldown(this.primaryId, now);
                        AlarmScheduler.schedule(this.context, this.secondaryEvent, minCooldown);
                    }
                }

            }
        }
    }

    /**
     * Receives true while a start timestamp is active and false for the -2 marker; the intent is
     * null when reached from retry handling.
     */
    protected abstract boolean matchesIntent(boolean blocked, Intent intent);

    @Override
    public boolean handleEvent(ReferrerSource event) throws StorageException {
        boolean handled;
        // The base class handles the retry event first; the primary event dispatches due rows and
        // the secondary event flushes cooldown rows.
        if (super.handleEvent(event)) {
            handled = true;
        } else if (event == this.primaryEvent) {
            this.finishPending();
            handled = true;
        } else if (event == this.secondaryEvent) {
            this.flushPending();
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    public void scheduleEvent(ReferrerSource event, long delay, long cooldown) throws StorageException {
        // When the receiver is available and the listener accepts, the event is sent with zero
        // delay and nothing is stored.
        if (this.isAvailable() && this.listener.tryHandle(event, true)) {
            ProcessDataSender.getInstance(this.context).send(event, 0L);
        } else {
            PendingDatabase db = PendingDatabase.getInstance(this.context);
            long endTime = SystemClock.elapsedRealtime() + delay;
            // Read before the insert, so -1 means the new row is the first one for this id.
            long minTime = db.getNextTime(this.primaryId);
            // A nonzero trackingLimit stores 0 instead of the given cooldown.
            long actualCooldown = SdkConfig.getInstance().trackingLimit.a().intValue() != 0 ? 0L : cooldown;
            db.insertPending(this.primaryId, event, endTime, actualCooldown, delay);
            // The first row arms the primary alarm and starts waiting. A row due before the
            // current earliest moves the alarm earlier, e.g. minTime 9000 and endTime 7000
            // reschedule after delay.
            if (minTime == -1L) {
                AlarmScheduler.schedule(this.context, this.primaryEvent, delay);
                this.resetAndRetry();
            } else if (endTime < minTime) {
                AlarmScheduler.schedule(this.context, this.primaryEvent, delay);
            }

        }
    }

    private void flushPending() throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        long minCooldown = db.getCooldown(this.primaryId);
        // Runs only while a start timestamp is active, not for the -2 marker or a missing row.
        if (minCooldown != -2L && minCooldown != -1L) {
            ProcessDataSender sender = ProcessDataSender.getInstance(this.context);
            long now = SystemClock.elapsedRealtime();
            // Elapsed time since the saved start, e.g. start 10000 and now 16000 give 6000.
            long timerStart = now - minCooldown;
            Iterator iterator = db.getPendingByCooldown(this.primaryId, timerStart).iterator();

            while (iterator.hasNext()) {
                PendingEntry entry = (PendingEntry) iterator.next();
                ReferrerSource event = entry.getEvent();
                Log2.debug(this.getEventType(), 7, event.getName());
                // A refusal falls back to waiting and leaves the remaining rows stored.
                if (!this.listener.tryHandle(event, true)) {
                    this.markBlocked();
                    return;
                }

                sender.send(event, entry.remainingSeconds());
                db.deletePending(entry);
            }

            long minCooldown2 = db.getNextCooldown(this.primaryId);
            if (minCooldown2 == -1L) {
                this.stopAndClear();
                AlarmScheduler.cancel(this.context, this.primaryEvent);
            } else {
                // The alarm delay is measured from the elapsed time, e.g. next mct 9000 and
                // timerStart 6000 set it for 3000 ms.
                AlarmScheduler.schedule(this.context, this.secondaryEvent, minCooldown2 - timerStart);
            }

        }
    }

    private void finishPending() throws StorageException {
        // True when rows remain, in which case the receiver stays in its current state.
        boolean requiresCooldown = this.dispatchDue();
        if (!requiresCooldown) {
            this.stopAndClear();
            AlarmScheduler.cancel(this.context, this.secondaryEvent);
        }

    }

    private boolean dispatchDue() throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        ProcessDataSender sender = ProcessDataSender.getInstance(this.context);
        Iterator iterator = db.getPendingByTime(this.primaryId, SystemClock.elapsedRealtime()).iterator();

        PendingEntry entry;
        while (iterator.hasNext()) {
            entry = (PendingEntry) iterator.next();
            ReferrerSource event = entry.getEvent();
            Log2.debug(this.getEventType(), 8, event.getName());
            // The listener is told with timedOut true only after the send, and its answer does not
            // stop the send or the delete.
            sender.send(event, entry.remainingSeconds());
            this.listener.tryHandle(event, false);
            db.deletePending(entry);
        }

        long minTime = db.getNextTime(this.primaryId);
        long now;
        // With rows left, the primary alarm is set for the earliest due time unless already armed,
        // e.g. earliest 12000 and now 10000 give 2000 ms.
        if (minTime != -1L) {
            boolean hasNext = AlarmScheduler.isScheduled(this.context, this.primaryEvent);
            if (!hasNext) {
                now = SystemClock.elapsedRealtime();
                AlarmScheduler.schedule(this.context, this.primaryEvent, minTime - now);
            }

            return true;
        } else {
            return false;
        }
    }

    private void markBlocked() throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        // -2 marks the receiver as waiting, and cancelling the secondary alarm stops cooldown
        // flushing until a matching intent arrives.
        db.saveCooldown(this.primaryId, -2L);
        AlarmScheduler.cancel(this.context, this.secondaryEvent);
    }

    private boolean dispatchAll() throws StorageException {
        PendingDatabase db = PendingDatabase.getInstance(this.context);
        ProcessDataSender sender = ProcessDataSender.getInstance(this.context);
        // The marker is cleared before sending, so an early stop leaves no marker for
        // onAttemptResult to handle.
        db.deleteCooldown(this.primaryId);
        Iterator iterator = db.getPending(this.primaryId).iterator();

        while (iterator.hasNext()) {
            PendingEntry entry = (PendingEntry) iterator.next();
            ReferrerSource event = entry.getEvent();
            Log2.debug(this.getEventType(), 9, entry.getEvent().getName());
            // Stops at the first refusal and returns false; rows already sent are deleted and the
            // rest stay.
            if (!this.listener.tryHandle(event, true)) {
                return false;
            }

            sender.send(event, entry.remainingSeconds());
            db.deletePending(entry);
        }

        return true;
    }

    private void resetAndRetry() throws StorageException {
        PendingDatabase cache = PendingDatabase.getInstance(this.context);
        cache.saveCooldown(this.primaryId, -2L);
        // register either registers the broadcast filter or schedules the retry alarm, depending
        // on trackingLimit.
        this.register();
    }

    private void stopAndClear() throws StorageException {
        this.unregister();
        PendingDatabase.getInstance(this.context).deleteCooldown(this.primaryId);
    }

}
