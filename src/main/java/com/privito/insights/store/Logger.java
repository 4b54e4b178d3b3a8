package com.privito.insights.store;

import android.util.Log;

/**
 * Code-numbered warnings of the SDK.
 */
public class Logger {

    public static void warn(int source, int message, Object[] args) {
        Log.w(Log2.TAG, Log2.format(source, message, args));
    }
}
