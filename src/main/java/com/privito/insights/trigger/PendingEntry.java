/*
 * Wraps one PM row: its row id, the decoded event, its due time and its duration.
 */
package com.privito.insights.trigger;

import android.os.SystemClock;

import com.privito.insights.ReferrerSource;

public class PendingEntry {

    private final int pendingId;
    private final ReferrerSource event;
    private final long time;
    private final long deadline;

    public PendingEntry(int pendingId, int event, long time, long minCooldown, long duration) {
        this.pendingId = pendingId;
        this.event = ReferrerSource.fromCode(event);
        this.time = time;
        this.deadline = duration;
    }

    public long remainingSeconds() {
        // Due time minus duration gives when the entry was queued, and the result is whole seconds
        // elapsed since then. E.g. due 10000 ms, duration 4000 and now 9000 give 3.
        long startTime = this.time - this.deadline;
        return (SystemClock.elapsedRealtime() - startTime) / 1000L;
    }

    public int getPendingId() {
        return this.pendingId;
    }

    public ReferrerSource getEvent() {
        return this.event;
    }
}
