package com.dalrito.sdk.log;

import android.util.Log;

import java.util.Arrays;

/**
 * Error log of the SDK. Tags and messages are string ids; they are logged as numbers.
 */
public final class Logger2 {

    private static final String TAG = "DalritoSdk";

    public static void e(int tag, int message, Object[] args) {
        Log.e(TAG, "[" + tag + "] [" + message + "] " + Arrays.toString(args));
    }

    public static void e(int tag, Throwable t, int message, Object[] args) {
        Log.e(TAG, "[" + tag + "] [" + message + "] " + Arrays.toString(args), t);
    }

    public static void reportError(int tag, Throwable t) {
        Log.e(TAG, "[" + tag + "]", t);
    }

    private Logger2() {}
}
