package com.privito.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps a failure of the SDK's entry points as a pending crash report (prefs "ptcr"), which
 * {@link com.privito.insights.task.CrashReporter} sends on the service's next start. Never throws.
 */
public class ErrorReporter {

    public static final String PREFS = "ptcr";

    public static void report(Context context, Throwable ex, String sdkKey, String pcid) {
        try {
            Log.e("PrivitoInsights", "SDK failure", ex);
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putString(Long.toString(System.currentTimeMillis()),
                    sdkKey + '\n' + pcid + '\n' + trace).commit();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Also stops the service that failed.
     */
    public static void report(Context context, Stoppable service, Throwable ex, String sdkKey, String pcid) {
        report(context, ex, sdkKey, pcid);
        try {
            service.onStop();
        } catch (Throwable ignore) {
        }
    }
}
