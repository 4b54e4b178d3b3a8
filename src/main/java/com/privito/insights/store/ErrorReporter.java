package com.privito.insights.store;

import android.util.Log;

/**
 * Code-numbered reports of the SDK's parts: the reporting part's id, the report code and its
 * arguments, with the exception that caused it where there is one.
 */
public class ErrorReporter {

    public static void report(int source, Throwable t) {
        Log.w(Log2.TAG, Log2.format(source, 0, null), t);
    }

    public static void report(int source, Throwable t, int code, Object... args) {
        Log.w(Log2.TAG, Log2.format(source, code, args), t);
    }

    public static void report(int source, int code, Object[] args) {
        Log.i(Log2.TAG, Log2.format(source, code, args));
    }
}
