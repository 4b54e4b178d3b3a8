package com.privito.sdk.utils;

import android.util.Log;

import com.privito.sdk.Privito;

/**
 * The SDK's log under the "Privito" tag. Debug mode forces verbose, debug and info on; warnings and
 * errors are always written.
 */
public final class PrivitoLogger {

    private static final String TAG = Privito.THREAD_PREFIX;

    private static volatile boolean debugMode;

    private PrivitoLogger() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        PrivitoLogger.debugMode = debugMode;
    }

    public static void verbose(String message) {
        if (debugMode || Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message);
        }
    }

    public static void debug(String message) {
        if (debugMode || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    public static void debug(String message, Throwable error) {
        if (debugMode || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message, error);
        }
    }

    public static void info(String message) {
        if (debugMode || Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
