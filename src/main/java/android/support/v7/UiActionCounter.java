package android.support.v7;

import android.content.Context;

import com.fenrarel.dumpster.DumpsterApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class UiActionCounter 
{
	private static final String 	TAG 							= UiActionCounter.class.getSimpleName();
	
	private static Context 			context 						= DumpsterApplication.getContext();
	private static AtomicInteger	eventCounter					= new AtomicInteger(0);

	/**
	 * Called by each AnalyticsTracker.trackEvent; counts the event and also reports it to ExitAdCounter.
	 */
	public static void recordEvent()
	{
		eventCounter.incrementAndGet();
		AdMobInterstitialManager.ExitAdCounter.recordUiAction();
	}
}
