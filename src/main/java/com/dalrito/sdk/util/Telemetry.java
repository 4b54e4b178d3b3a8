package com.dalrito.sdk.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Diagnostic events of the SDK. Tags and messages are string ids; they are logged as numbers.
 */
public final class Telemetry {

    private static final String TAG = "DalritoTelemetry";

    public static void logEvent(int tag, int message, Object[] args) {
        Log.d(TAG, "[" + tag + "] [" + message + "] " + Arrays.toString(args));
    }

    public static void logError(int tag, Throwable t) {
        Log.w(TAG, "[" + tag + "]", t);
    }

    private Telemetry() {}
}
