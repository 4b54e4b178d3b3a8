package com.privito.insights.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privito.insights.ErrorReporter;
import com.privito.insights.ProcessDataSender;

import java.util.Map;

/**
 * Sends the crash reports kept by {@link ErrorReporter} to the collection server
 * ({@code <server>/crash}) and drops each one the server took.
 */
public class CrashReporter {

    public static void sendPendingReports(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final SharedPreferences prefs = app.getSharedPreferences(ErrorReporter.PREFS, Context.MODE_PRIVATE);
        if (prefs.getAll().isEmpty()) return;
        new Thread() {
            @Override
            public void run() {
                String server = ProcessDataSender.serverUrl(app);
                if (TextUtils.isEmpty(server)) return;
                for (Map.Entry<String, ?> report : prefs.getAll().entrySet()) {
                    if (ProcessDataSender.post(server + "/crash", String.valueOf(report.getValue())) != null) {
                        prefs.edit().remove(report.getKey()).commit();
                    }
                }
            }
        }.start();
    }
}
