// Stand-in for Firebase Analytics (not served by any registry): keeps the user properties and writes each event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<String, String>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("event ").append(name).append(' ');
        Map<String, Object> all = new HashMap<String, Object>(userProperties);
        if (params != null) {
            for (String key : params.keySet()) {
                all.put(key, params.get(key));
            }
        }
        sb.append(all);
        Log.i(TAG, sb.toString());
    }
}
