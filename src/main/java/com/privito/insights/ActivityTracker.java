/*
 * Tracks activity starts and stops to tell when the app as a whole enters or leaves the
 * foreground. It sends an __ON_START__ event on the first start and an __ON_STOP__ event only
 * after the last started activity has stayed stopped for 5000 ms. startedCount and pendingStop are
 * shared with ForegroundCheckTask, which runs on the main-thread handler and does the final
 * decrement. A stop followed quickly by a start, as in a configuration change, cancels the pending
 * task and sends nothing.
 */
package com.privito.insights;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.privito.insights.store.ErrorReporter;

@TargetApi(14)
class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private Handler handler = new Handler(Looper.getMainLooper());

    int startedCount = 0;

    ForegroundCheckTask pendingStop;

    public ActivityTracker() {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        try {
            // A pending stop means the count was left at 1 rather than lowered, so cancelling it
            // keeps the app counted as foreground without incrementing again.
            if (pendingStop != null) {
                handler.removeCallbacks(pendingStop);
                pendingStop = null;
            } else {
                if (startedCount == 0) {
                    Intent intent = activity.getIntent();
                    boolean isLaunch = (intent.getFlags() &
                            Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
                    boolean isMain = Intent.ACTION_MAIN.equals(intent.getAction());
                    String prefix = "__ON_START__";
                    // Examples: a launcher start gives __ON_START__MAIN, a null action gives
                    // __ON_START__, and a VIEW intent gives
                    // __ON_START__android.intent.action.VIEW. The recents flag takes priority over
                    // the action.
                    String action = isLaunch ? prefix + "FROM_RECENTS" : (isMain ? prefix + "MAIN" :
                            (intent.getAction() == null ? prefix : prefix + intent.getAction()));
                    EventTracker tracker = new
                            EventTracker(activity);
                    tracker.sendEvent(action);
                }
                startedCount++;
            }
        } catch (Throwable t) {
            // Any failure stops all later tracking by unregistering this callback.
            ErrorReporter.report(314, t);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        try {
            // The last counted activity is not counted down here; the delayed task does that, so a
            // start within 5000 ms can cancel it.
            if (startedCount == 1) {
                if (pendingStop == null) {
                    pendingStop = new ForegroundCheckTask(this, activity.getApplicationContext());
                }
                handler.postDelayed(pendingStop, 5000);
            } else {
                startedCount--;
            }
        } catch (Throwable t) {
            ErrorReporter.report(314, t);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
