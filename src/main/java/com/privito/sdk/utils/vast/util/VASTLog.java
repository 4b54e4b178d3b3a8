/*
 * Wraps PrivitoLogger and adds a "[VAST] [tag] " prefix. Verbose, debug and info output appear
 * only when debug mode is on or the system allows the VAST log tag at that level. Warnings and
 * errors are always forwarded.
 */
package com.privito.sdk.utils.vast.util;

import android.util.Log;

import com.privito.sdk.utils.PrivitoLogger;

public final class VASTLog {

    /**
     * A process-wide switch shared by all callers. It is false by default, so filtering falls to
     * Log.isLoggable until setDebugMode turns it on.
     */
    private static boolean debugEnabled;

    private VASTLog() {
    }

    public static void v(String tag, String msg) {
        if (debugEnabled || Log.isLoggable("VAST", Log.VERBOSE)) {
            PrivitoLogger.verbose("[VAST] [" + tag + "] " +  msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debugEnabled || Log.isLoggable("VAST", Log.DEBUG))
            PrivitoLogger.debug("[VAST] [" + tag + "] " + msg);
    }

    public static void i(String tag, String msg) {
        if (debugEnabled || Log.isLoggable("VAST", Log.INFO)) {
            PrivitoLogger.info("[VAST] [" + tag + "] " + msg);
        }
    }

    public static void w(String tag, String msg) {
        PrivitoLogger.warn("[VAST] [" + tag + "] " + msg);
    }

    public static void e(String tag, String msg) {
        PrivitoLogger.error("[VAST] [" + tag + "] " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        PrivitoLogger.error("[VAST] [" + tag + "] " + msg, tr);
    }

    public static boolean isDebugMode() {
        return debugEnabled;
    }

    public static void setDebugMode(boolean debugMode) {
        debugEnabled = debugMode;
    }
}
