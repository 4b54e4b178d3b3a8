/*
 * Posted by ActivityTracker after the last activity stops. It performs the deferred count
 * decrement and sends __ON_STOP__ once the count reaches zero.
 */
package com.privito.insights;

import android.content.Context;

final class ForegroundCheckTask implements Runnable {
    final ActivityTracker tracker;
    private final Context context;

    ForegroundCheckTask(ActivityTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        // Cleared first so that a later start counts normally.
        tracker.pendingStop = null;
        tracker.startedCount--;
        if (tracker.startedCount == 0) {
            EventTracker eventTracker = new EventTracker(context);
            eventTracker.sendEvent("__ON_STOP__");
        }
    }
}
