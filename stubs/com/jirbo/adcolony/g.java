// Stand-in for the AdColony SDK's entry point, short name (com.jirbo.adcolony): configured zones hold a plain video ad.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class g
{
    static final Set<String> zones = new HashSet<String>();
    static final List<i> listeners = new CopyOnWriteArrayList<i>();
    static boolean paused;

    /** Configures the SDK; each zone then reports an available ad. */
    public static void a(Activity activity, String clientOptions, String appId, String[] zoneIds)
    {
        zones.addAll(Arrays.asList(zoneIds));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String zone : zoneIds)
                for (i listener : listeners)
                    listener.onAdColonyAdAvailabilityChange(true, zone);
        });
    }

    /** Adds an availability listener. */
    public static void a(i listener)
    {
        listeners.add(listener);
    }

    /** Removes an availability listener. */
    public static void b(i listener)
    {
        listeners.remove(listener);
    }

    /** The zone's status: "active" once configured, else "unknown". */
    public static String c(String zone)
    {
        return zones.contains(zone) ? "active" : "unknown";
    }

    /** Resumes on the activity. */
    public static void a(Activity activity)
    {
        paused = false;
    }

    /** Pauses. */
    public static void c()
    {
        paused = true;
    }
}
