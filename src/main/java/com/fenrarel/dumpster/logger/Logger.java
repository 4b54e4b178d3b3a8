package com.fenrarel.dumpster.logger;

import android.content.Context;
import android.support.v7.CrashReporter;
import android.support.v7.LoggerHolder;
import android.util.Log;

/**
 * The app's log: debug and info lines go to the shared {@link LoggerHolder} writer, warnings and
 * errors to logcat. An error that is to be reported (the {@code report} flag: unexpected failures,
 * not expected ones such as a lost connection) also goes to the crash reporter.
 */
public final class Logger {
	private static final String TAG = "Dumpster";

	private Logger() {}

	public static void debug(Context context, String msg) {
		debug(context, TAG, msg);
	}

	public static void debug(Context context, String tag, String msg) {
		LoggerHolder.getLogger().debug(tag, msg);
	}

	public static void info(Context context, String msg) {
		info(context, TAG, msg);
	}

	public static void info(Context context, String tag, String msg) {
		LoggerHolder.getLogger().info(tag, msg);
	}

	public static void warn(Context context, String msg) {
		Log.w(TAG, msg);
	}

	public static void error(Context context, String msg) {
		error(context, TAG, msg, null, false);
	}

	public static void error(Context context, String tag, String msg) {
		error(context, tag, msg, null, false);
	}

	public static void error(Context context, String msg, Throwable t) {
		error(context, TAG, msg, t, true);
	}

	public static void error(Context context, String msg, Throwable t, boolean report) {
		error(context, TAG, msg, t, report);
	}

	public static void error(Context context, String tag, String msg, Throwable t) {
		error(context, tag, msg, t, true);
	}

	public static void error(Context context, String tag, String msg, Throwable t, boolean report) {
		Log.e(tag, msg, t);
		if (report) {
			CrashReporter.logError(msg, t);
		}
	}
}
