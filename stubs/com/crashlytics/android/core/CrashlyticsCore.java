// Stand-in for the Crashlytics core (not served): keeps user, keys and log lines, and writes a report for each logged exception to the log.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CrashlyticsCore {
    private static final String TAG = "Crashlytics";
    private static final int MAX_LOG_LINES = 64;

    private final Map<String, String> keys = new TreeMap<String, String>();
    private final List<String> logLines = new ArrayList<String>();
    private String userEmail;

    public synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void log(String msg) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.remove(0);
        }
        logLines.add(msg);
    }

    public synchronized void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal report: user=" + userEmail + " keys=" + keys + " log=" + logLines, throwable);
    }
}
