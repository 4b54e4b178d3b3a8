// Stand-in for the Google Analytics v2 tracker (SDK not served): keeps the set parameters and writes each hit to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<String, String>(params);
        if (hit != null) {
            all.putAll(hit);
        }
        all.put("&tid", trackingId);
        Log.i(TAG, "hit " + all);
    }
}
