package com.fenrarel.dumpster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.v7.CrashReporter;
import android.support.v7.DynamicContent;
import android.support.v7.RemoteConfig;
import android.text.TextUtils;

import com.fenrarel.dumpster.preferences.Preferences;
import com.fenrarel.dumpster.service.AlarmScheduler;
import com.fenrarel.dumpster.service.FileObserverService;

/**
 * Calls MultiDex.install during attachBaseContext, after super, so it runs before onCreate.
 * Holds the app context and the lock state: once the app has left the foreground (an activity
 * paused without the app moving to another of its own screens or to an outside activity it
 * launched itself), it is locked while a lock code is set, until one of its screens is created
 * again (the Lock screen).
 */
public class DumpsterApplication extends Application {
	private static Context context;

	/** The app left the foreground since its last screen was created. */
	private static boolean leftApp = false;

	/** The next pause is the app's own doing (a finish or an outside activity it started). */
	private static boolean ownPause = false;

	/**
	 * @return the application context, or null before the application is created
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Called when one of the app's activities is created: the app is in front.
	 */
	public static void initialize(Application application) {
		leftApp = false;
		ownPause = false;
	}

	/**
	 * @return true when the app has a lock code and left the foreground since its last screen
	 * was created
	 */
	public static boolean isLocked(Application application) {
		return leftApp && !TextUtils.isEmpty(Preferences.getLockCode(application));
	}

	/**
	 * Called on every activity pause.
	 */
	public static void onAppPaused(Application application) {
		if (ownPause) {
			ownPause = false;
		} else {
			leftApp = true;
		}
	}

	/**
	 * Called before one of the app's activities finishes: the pause that follows returns to the
	 * app's previous screen.
	 */
	public static void onAppFinished(Application application) {
		ownPause = true;
	}

	/**
	 * Called when the app itself launched an outside activity: returning from it doesn't lock.
	 */
	public static void onExternalActivityStarted(Application application) {
		ownPause = true;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		CrashReporter.initCrashlytics(this);
		RemoteConfig.initAfterTagManager(this);
		DynamicContent.initialize(this, true);

		DumpsterFacade.onApplicationCreate(this);

		AlarmScheduler.scheduleAlarms(this);
		startService(new Intent(this, FileObserverService.class));
	}
}
