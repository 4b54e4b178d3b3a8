/*
 * Starts crash reporting with Crashlytics and feeds it a user email, logged exceptions and the
 * last user action; every method catches its own exceptions, so a reporting failure only reaches
 * Logcat.
 */
package android.support.v7;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrarel.dumpster.logger.Logger2;
import com.crashlytics.android.Crashlytics;

public class cy {
	/**
	 * Custom key name; each a(String) call overwrites the previous value, so only the most recent
	 * action is kept.
	 */
	private static String a_3 = "last_action";


	public static void a(Context context) {
		Logger2.logDebug(context, "initializing crash report service");

		try {
			ls.a(new ls.a(context)
					.a(new ly[]{new Crashlytics()})
					.a(false)
					.a());
		} catch (Exception e) {
			Log.e("Dumpster", e.getMessage(), e);
		}

		//Save user email in crash report
		try {
			String[] emails = dg.m(context);
			if (emails != null && emails.length > 0 && !TextUtils.isEmpty(emails[0])) {
				Crashlytics.getInstance().core.setUserEmail(emails[0]);
			}
		} catch (Exception e) {
			Log.e("Dumpster", e.getMessage(), e);
		}
	}

	public static void a(String msg, Throwable throwable) {
		try {
			Crashlytics.getInstance().core.log(msg);
			Crashlytics.getInstance().core.logException(throwable);
		} catch (Exception e) {
			Log.e("Dumpster", e.getMessage(), e);
		}

	}

	public static void a(String actionDescription) {
		try {
			Crashlytics.setString(a_3, actionDescription);
		} catch (Exception e) {
			// Routed through the two-argument a so that this failure is itself reported.
			a("Error setting Crashlytics custom key", e);
		}

	}

}
