// Stand-in for the Google Analytics v2 EasyTracker: an app-wide tracker that sends a screen view per started activity.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    private int startedActivities = 0;

    private EasyTracker(Context context) {
        super(context.getPackageName());
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        synchronized (this) {
            if (startedActivities++ == 0) {
                set("&sc", "start");
            }
        }
        set("&cd", activity.getClass().getCanonicalName());
        send(MapBuilder.createAppView().build());
        set("&sc", null);
    }

    public synchronized void activityStop(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            set("&sc", "end");
        }
    }
}
