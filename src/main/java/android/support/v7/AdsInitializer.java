/*
 * Runs one-time ad SDK startup and forwards the other ad calls to AdMobInitializer. initAds checks
 * and sets initialized while holding a shared lock, so calls on different threads never start the
 * SDK twice. A failed start is logged with the application context and leaves the flag false. The
 * other two methods add nothing to the forwarded call.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrarel.dumpster.logger.Logger;

public class AdsInitializer {

    private static final String TAG = AdsInitializer.class.getSimpleName();

    /**
     * Set only after AdMobInitializer.initialize succeeds, so a failed init is retried on the next call.
     */
    private static boolean initialized = false;
    /**
     * Shared monitor that makes the check and the update of initialized one atomic step.
     */
    private static final Object lock = new Object();

    public static void initAds(Activity activity) {
        // The application context is taken before the lock so the failure log does not hold on to
        // the activity.
        Context appContext = activity.getApplicationContext();

        synchronized (lock) {
            if (!initialized) {
                try {
                    AdMobInitializer.initialize(activity);
                    initialized = true;
                } catch (Exception e) {
                    Logger.error(appContext, TAG, "initAds failure: " + e, e);
                }
            } else {
                Logger.info(activity, TAG, "initAds already called, skipping");
            }
        }
    }

    public static void a(Context appContext, Object adsState, String momentName,
                         Runnable removeAdRunnable) {
        // Forwards the arguments to AdMobInitializer unchanged.
        AdMobInitializer.a(appContext, adsState, momentName, removeAdRunnable);
    }

    /**
     * Returns whatever AdMobInitializer.prepareAdsState returns, and that method returns null.
     */
    public static Object prepareAdsState(AppCompatActivity activity, Bundle savedInstanceState) {
        return AdMobInitializer.prepareAdsState(activity, savedInstanceState);
    }
}
