/*
 * Reports each activity's start and stop to GoogleAnalyticsTracker after the AppCompat lifecycle
 * work, so every subclass is tracked.
 */
package android.support.v7;

import android.support.v7.app.AppCompatActivity;

public abstract class db extends AppCompatActivity {

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsTracker.trackActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsTracker.trackActivityStop(this);
	}
}
