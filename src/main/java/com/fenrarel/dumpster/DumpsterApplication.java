package com.fenrarel.dumpster;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * Calls MultiDex.install during attachBaseContext, after super, so it runs before onCreate.
 */
public class DumpsterApplication extends Application {
	private static Context context;

	/**
	 * @return the application context, or null before the application is created
	 */
	public static Context getContext() {
		return context;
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
	}
}
