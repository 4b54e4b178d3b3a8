/*
 * Static wrapper around one shared Otto Bus built with ThreadEnforcer.ANY, so subscribers may
 * register, and events may be posted, from any thread. post delivers on the caller's thread, while
 * postOnMainThread queues delivery on the main looper. Both log any exception raised during
 * delivery with the given context instead of passing it to the caller.
 */
package android.support.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrarel.dumpster.logger.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBus {
	private static final Bus bus = new Bus(ThreadEnforcer.ANY);
	
	public static void post(final Context context, final Object event) {
		try {
            bus.post(event);
        } catch (Exception ex) {
            Logger.error(context, ex.getMessage(), ex);
        }
	}
	
	public static void postOnMainThread(final Context context, final Object event) {
		// A new Handler is made on each call, and delivery runs later, even when the caller is
		// already on the main thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable eventRunnable = new Runnable() {
			@Override
			public void run() {
                try {
                    bus.post(event);
                } catch (Exception ex) {
                    Logger.error(context, ex.getMessage(), ex);
                }
            }
		};
		
		mainHandler.post(eventRunnable);
	}
	
	public static void register(Object object) {
		bus.register(object);
	}
	
	public static void unregister(Object object) {
		bus.unregister(object);
	}
	
	@Override
	public String toString() {
		return bus.toString();
	}
}
