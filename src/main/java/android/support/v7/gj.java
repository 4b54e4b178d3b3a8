package android.support.v7;

import android.content.Context;

import com.fenrarel.dumpster.DumpsterApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class gj 
{
	private static final String 	TAG 							= gj.class.getSimpleName();
	
	private static Context 			context 						= DumpsterApplication.getContext();
	private static AtomicInteger	eventCounter					= new AtomicInteger(0);

	/**
	 * Called by each AnalyticsTracker.trackEvent; counts the event and also reports it to ExitAdCounter.
	 */
	public static void recordEvent()
	{
		eventCounter.incrementAndGet();
		dj.a.a();
	}
}
