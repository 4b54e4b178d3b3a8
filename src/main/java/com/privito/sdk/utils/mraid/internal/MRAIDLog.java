/*
 * Wraps PrivitoLogger with per-level switches for the "MRAID" tag. The two-argument forms add
 * "[name] " to the message and delegate to the single-argument forms. Verbose, debug and info
 * output depends on debug mode or the tag's loggable level. Warn and error always pass through.
 */
package com.privito.sdk.utils.mraid.internal;

import android.util.Log;

import com.privito.sdk.utils.PrivitoLogger;

/**
 * Log switches for the "MRAID" tag. Debug mode forces every level on. Output goes through
 * PrivitoLogger with a "[MRAID] " prefix.
 */
public final class MRAIDLog {

  private MRAIDLog() {}

  /**
   * Static, so the switch applies to every caller in the process.
   */
  private static boolean debugMode;

  /**
   * Returns the most verbose level enabled for the tag, checked from verbose down to error. Debug
   * mode always gives VERBOSE. It returns -1 when no level is loggable.
   */
  public static int getLevel() {
    if (debugMode || Log.isLoggable("MRAID", Log.VERBOSE)) {
      return Log.VERBOSE;
    }
    if (Log.isLoggable("MRAID", Log.DEBUG)) {
      return Log.DEBUG;
    }
    if (Log.isLoggable("MRAID", Log.INFO)) {
      return Log.INFO;
    }
    if (Log.isLoggable("MRAID", Log.WARN)) {
      return Log.WARN;
    }
    if (Log.isLoggable("MRAID", Log.ERROR)) {
      return Log.ERROR;
    }
    return -1;
  }

  public static void v(String name, String message) {
    v("[" + name + "] " + message);
  }

  public static void v(String message) {
    if (debugMode || Log.isLoggable("MRAID", Log.VERBOSE)) {
      PrivitoLogger.verbose("[MRAID] " + message);
    }
  }

  public static void d(String name, String message) {
    d("[" + name + "] " + message);
  }

  public static void d(String message) {
    if (debugMode || Log.isLoggable("MRAID", Log.DEBUG)) {
      PrivitoLogger.debug("[MRAID] " + message);
    }
  }

  public static void i(String name, String message) {
    i("[" + name + "] " + message);
  }

  public static void i(String message) {
    if (debugMode || Log.isLoggable("MRAID", Log.INFO)) {
      PrivitoLogger.info("[MRAID] " + message);
    }
  }

  public static void w(String name, String message) {
    w("[" + name + "] " + message);
  }

  public static void w(String message) {
    // Warnings are forwarded even when debug mode is off and the tag is not loggable.
    PrivitoLogger.warn("[MRAID] " + message);
  }

  public static void e(String name, String message) {
    e("[" + name + "] " + message);
  }

  public static void e(String message) {
    PrivitoLogger.error("[MRAID] " + message);
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static void setDebugMode(boolean debugMode) {
    MRAIDLog.debugMode = debugMode;
  }

}
