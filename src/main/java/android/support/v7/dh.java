package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrarel.dumpster.logger.Logger;

public class dh {

    private static final String a_3 = dh.class.getSimpleName();

    /**
     * Set only after AdMobInitializer.initialize succeeds, so a failed init is retried on the next call.
     */
    private static boolean b = false;
    private static final Object c = new Object();

    public static void a(Activity activity) {
        Context appContext = activity.getApplicationContext();

        // The lock makes init run at most once across threads.
        synchronized (c) {
            if (!b) {
                try {
                    AdMobInitializer.initialize(activity);
                    b = true;
                } catch (Exception e) {
                    Logger.error(appContext, a_3, "initAds failure: " + e, e);
                }
            } else {
                Logger.info(activity, a_3, "initAds already called, skipping");
            }
        }
    }

    public static void a(Context appContext, Object adsState, String momentName,
                         Runnable removeAdRunnable) {
        // Forwards the arguments to AdMobInitializer unchanged.
        AdMobInitializer.a(appContext, adsState, momentName, removeAdRunnable);
    }

    public static Object a(AppCompatActivity activity, Bundle savedInstanceState) {
        return AdMobInitializer.prepareAdsState(activity, savedInstanceState);
    }
}
