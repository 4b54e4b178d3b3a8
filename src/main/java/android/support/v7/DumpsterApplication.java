package android.support.v7;

import android.app.Application;
import android.content.Context;

/**
 * Calls AppInitializer during attachBaseContext, after super, so it runs before onCreate.
 */
public class DumpsterApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		AppInitializer.install(this);
	}
}
