package com.privito.insights.store;

import android.util.Log;

import java.util.Arrays;

/**
 * Code-numbered log lines of the SDK: a source code, a message code and the message's arguments.
 */
public class Log2 {

    static final String TAG = "PrivitoInsights";

    public static void debug(int source, int message, Object... args) {
        Log.d(TAG, format(source, message, args));
    }

    public static void info(int source, int message, Object... args) {
        Log.i(TAG, format(source, message, args));
    }

    static String format(int source, int message, Object[] args) {
        return source + ":" + message + ((args == null || args.length == 0) ? "" : " " + Arrays.toString(args));
    }
}
