package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fenrarel.dumpster.logger.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used to initiate AdMob interstitial ads
 */
public class dj {
    private static final String a_3 = dj.class.getSimpleName();

    private static Context b = null;
    private static InterstitialController c = null;
    private static boolean d = false;
    private static final Object e = new Object();
    private static boolean f = false;
    /**
     * True while a load is in flight. It is claimed atomically so only one load runs at a time.
     */
    private static AtomicBoolean g = new AtomicBoolean(false);
    private static boolean h = false;
    /**
     * Start time of the current load in milliseconds. -1 means unknown.
     */
    private static long i = -1;

    public static void a(Activity activity, boolean autoLoad) {
        // Stored before the checks so the log calls have a context even when init is skipped.
        b = activity.getApplicationContext();

        // check if initialized
        if (d) {
            Logger.info(b, a_3, "init already called, skipping..");
            return;
        }

        // If either check fails, d stays false and a later call retries init.
        if (!DynamicContent.isReady()) {
            Logger.error(b, a_3, "init called but GTM is not initialized, skipping..");
            return;
        }

        if (!DynamicContent.getBoolean("serveInterstitial_new")) {
            Logger.info(b, a_3, "skipping init because GTM");
            return;
        }

        synchronized (e) {
            // Checked again under the lock, since d was read without it above.
            if (!d) {
                try {
                    Logger.info(activity, a_3, "Initializing..");
                    // create controller
                    c = new InterstitialController(activity, j);
                    Logger.info(b, a_3, "init successful!");

                    d = true;
                } catch (Exception e) {
                    Logger.error(b, a_3, "init failure: " + e, e);
                }
            } else {
                Logger.info(b, a_3, "init already finished, skipping..");
            }
        }

        if (d && autoLoad) {
            Logger.info(b, a_3, "Loading ad after init..");
            a(activity);
        }
    }

    public static boolean a() {
        boolean ready = false;
        if (c != null) {
            ready = c.isLoaded();
        }
        return ready;
    }

    public static void a(Activity activity) {
        if (d && c != null) {

            if (a()) {
                Logger.info(b, a_3, "Already got interstitial ad, posting event and skipping load..");
                EventBus.postOnMainThread(b, new Interstitials.InterstitialLoaded());
            } else if (g.getAndSet(true)) {
                // we're loading, to skip
                Logger.info(b, a_3, "Already loading interstitial ad, skipping load..");
            } else {
                Logger.info(b, a_3, "Loading interstitial ad..");
                final long timeout = 30000;
                try {
                    i = System.currentTimeMillis();
                    c.load();

                    // start a timeout for the loading operation
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // wake from loading if needed & failed to load
                            if (g.compareAndSet(true, false)) {
                                if (!a()) {
                                    // report this as error
                                    Logger.error(b, a_3, "Ad not loaded within timeout [" + timeout + "], exiting loading-mode..");
                                }
                            }
                        }
                    }, 30000);
                } catch (Exception e) {
                    // Cleared on failure, otherwise no load could start until the timeout.
                    g.set(false);
                    Logger.error(b, a_3, "Loading interstitial failed: " + e, e);
                }
            }
        } else {
            Logger.error(b, a_3, "load failed", new UninitializedUsageException(dj.class, "load"));
        }
    }

    /**
     * Shows the current interstitial
     * @param activity to show from
     * @param loadNext whether or not to restart loading a new interstitial
     * @return true if the interstitial was actually shown successfully
     */
    public static boolean b(Activity activity, boolean loadNext) {
        boolean success = false;
        if (d && c != null) {
            try {
                success = c.show(activity);
            } catch (Exception e) {
                Logger.error(b, a_3, "Failed to show interstitial!", e);
            }
            // The next load starts only after a successful show.
            if (loadNext && success) {
                a(activity);
            }
        } else {
            Logger.error(b, a_3, "show failed", new UninitializedUsageException(dj.class, "show"));
        }

        return success;
    }

    /**
     * Shows current interstitial, if it exists
     * @param activity To show from
     * @return True if successful
     * @see #b(Activity, boolean)
     */
    public static boolean b(Activity activity) {
        return b(activity, false);
    }

    public static boolean b() {
        return f;
    }

    /**
     * Resets the shown flag so another interstitial can be shown this session
     */
    public static void c() {
        f = false;
    }

    /**
     * Releases the controller and clears all state, so the next init call runs in full.
     */
    public static void d() {
        if (c != null) {
            c.destroy();
            c = null;
        }

        d = false;
        g.set(false);
        f = false;
        h = false;
        i = -1;
    }

    private static ExtendedAdListener j = new ExtendedAdListener() {

        @Override
        public void onAdLoaded() {
            dj.g.set(false);
            if (dj.i > 0) {
                // Elapsed load time, e.g. 4500 ms is logged as 4.5 seconds.
                long diff = System.currentTimeMillis() - dj.i;
                double seconds = diff / 1000.0;
                Logger.debug(dj.b, dj.a_3, "onInterstitialLoaded [" + (seconds) + " seconds]");
                dj.i = -1;
            } else {
                Logger.info(dj.b, dj.a_3, "onInterstitialLoaded (loadTime unknown)");
            }
            EventBus.postOnMainThread(dj.b, new Interstitials.InterstitialLoaded());
            dj.h = true;
        }

        @Override
        public void onAdFailedToLoad(Exception e) {
            Logger.error(dj.b, dj.a_3, "onAdFailedToLoad: " + e, e);
            dj.g.set(false);
        }

        @Override
        public void onAdShown(String network) {
            Logger.info(dj.b, dj.a_3, "onAdShown [" + network + "]");
            // Showing an ad restarts the UI action count.
            dj.ExitAdCounter.reset();
            dj.f = true;
        }

        @Override
        public void onAdDismissed() {
            Logger.info(dj.b, dj.a_3, "onAdDismissed");
            EventBus.post(dj.b, new Interstitials.InterstitialDismissed());
            dj.f = false;
            dj.h = false;
        }
    };

    public static class ExitAdCounter {

        private static int threshold = -1;
        private static AtomicInteger actionCount = new AtomicInteger(0);

        /**
         * The threshold is cached after the first fetch. Until then 12 is used, and a fetched -1
         * stays unfetched.
         */
        private static int getThreshold() {
            if (threshold == -1) {
                // load the threshold from GTM
                if (DynamicContent.isReady()) {
                    threshold = (int) DynamicContent.getLong("minUiActionsToDisplayExitInterstitial");
                }
            }

            // use the default while no value was fetched
            return threshold == -1 ? 12 : threshold;
        }

        public static void recordUiAction() {
            int actionsCount = actionCount.incrementAndGet();
            if (dj.d) {
                long actionsThreshold = getThreshold();
                // Fires one action early and on every action after it: with threshold 12, actions
                // 11, 12, 13 and on each post the event. Nothing is posted before init completes.
                if (actionsCount >= actionsThreshold - 1) {
                    EventBus.postOnMainThread(dj.b, new Interstitials.ExitInterstitialDue());
                }
            }
        }

        public static void reset() {
            actionCount.set(0);
        }

        public static boolean isThresholdReached() {
            int actionsCounter = actionCount.get();
            int actionsThreshold = getThreshold();

            // True once the count reaches the threshold, e.g. 12 actions with the default.
            if (actionsCounter >= actionsThreshold) {
                Logger.info(dj.b, dj.a_3, "actionsCounter passed threshold!");
                return true;
            }

            Logger.info(dj.b, dj.a_3, "actionsCounter [" + actionsCounter + "] not passed threshold");
            return false;
        }
    }
}
