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
public class AdMobInterstitialManager {
    private static final String TAG = AdMobInterstitialManager.class.getSimpleName();

    private static Context appContext = null;
    private static InterstitialController controller = null;
    private static boolean initialized = false;
    private static final Object initLock = new Object();
    private static boolean shown = false;
    /**
     * True while a load is in flight. It is claimed atomically so only one load runs at a time.
     */
    private static AtomicBoolean loading = new AtomicBoolean(false);
    private static boolean loaded = false;
    /**
     * Start time of the current load in milliseconds. -1 means unknown.
     */
    private static long loadStartMillis = -1;

    public static void init(Activity activity, boolean autoLoad) {
        // Stored before the checks so the log calls have a context even when init is skipped.
        appContext = activity.getApplicationContext();

        // check if initialized
        if (initialized) {
            Logger.info(appContext, TAG, "init already called, skipping..");
            return;
        }

        // If either check fails, initialized stays false and a later call retries init.
        if (!DynamicContent.isReady()) {
            Logger.error(appContext, TAG, "init called but GTM is not initialized, skipping..");
            return;
        }

        if (!DynamicContent.getBoolean("serveInterstitial_new")) {
            Logger.info(appContext, TAG, "skipping init because GTM");
            return;
        }

        synchronized (initLock) {
            // Checked again under the lock, since initialized was read without it above.
            if (!initialized) {
                try {
                    Logger.info(activity, TAG, "Initializing..");
                    // create controller
                    controller = new InterstitialController(activity, adListener);
                    Logger.info(appContext, TAG, "init successful!");

                    initialized = true;
                } catch (Exception e) {
                    Logger.error(appContext, TAG, "init failure: " + e, e);
                }
            } else {
                Logger.info(appContext, TAG, "init already finished, skipping..");
            }
        }

        if (initialized && autoLoad) {
            Logger.info(appContext, TAG, "Loading ad after init..");
            load(activity);
        }
    }

    public static boolean isLoaded() {
        boolean ready = false;
        if (controller != null) {
            ready = controller.isLoaded();
        }
        return ready;
    }

    public static void load(Activity activity) {
        if (initialized && controller != null) {

            if (isLoaded()) {
                Logger.info(appContext, TAG, "Already got interstitial ad, posting event and skipping load..");
                EventBus.postOnMainThread(appContext, new Interstitials.InterstitialLoaded());
            } else if (loading.getAndSet(true)) {
                // we're loading, to skip
                Logger.info(appContext, TAG, "Already loading interstitial ad, skipping load..");
            } else {
                Logger.info(appContext, TAG, "Loading interstitial ad..");
                final long timeout = 30000;
                try {
                    loadStartMillis = System.currentTimeMillis();
                    controller.load();

                    // start a timeout for the loading operation
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // wake from loading if needed & failed to load
                            if (loading.compareAndSet(true, false)) {
                                if (!isLoaded()) {
                                    // report this as error
                                    Logger.error(appContext, TAG, "Ad not loaded within timeout [" + timeout + "], exiting loading-mode..");
                                }
                            }
                        }
                    }, timeout);
                } catch (Exception e) {
                    // Cleared on failure, otherwise no load could start until the timeout.
                    loading.set(false);
                    Logger.error(appContext, TAG, "Loading interstitial failed: " + e, e);
                }
            }
        } else {
            Logger.error(appContext, TAG, "load failed", new UninitializedUsageException(AdMobInterstitialManager.class, "load"));
        }
    }

    /**
     * Shows the current interstitial
     * @param activity to show from
     * @param loadNext whether or not to restart loading a new interstitial
     * @return true if the interstitial was actually shown successfully
     */
    public static boolean show(Activity activity, boolean loadNext) {
        boolean success = false;
        if (initialized && controller != null) {
            try {
                success = controller.show(activity);
            } catch (Exception e) {
                Logger.error(appContext, TAG, "Failed to show interstitial!", e);
            }
            // The next load starts only after a successful show.
            if (loadNext && success) {
                load(activity);
            }
        } else {
            Logger.error(appContext, TAG, "show failed", new UninitializedUsageException(AdMobInterstitialManager.class, "show"));
        }

        return success;
    }

    /**
     * Shows current interstitial, if it exists
     * @param activity To show from
     * @return True if successful
     * @see #show(Activity, boolean)
     */
    public static boolean show(Activity activity) {
        return show(activity, false);
    }

    public static boolean wasShown() {
        return shown;
    }

    /**
     * Resets the shown flag so another interstitial can be shown this session
     */
    public static void resetShown() {
        shown = false;
    }

    /**
     * Releases the controller and clears all state, so the next init call runs in full.
     */
    public static void reset() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }

        initialized = false;
        loading.set(false);
        shown = false;
        loaded = false;
        loadStartMillis = -1;
    }

    private static ExtendedAdListener adListener = new ExtendedAdListener() {

        @Override
        public void onAdLoaded() {
            AdMobInterstitialManager.loading.set(false);
            if (AdMobInterstitialManager.loadStartMillis > 0) {
                // Elapsed load time, e.g. 4500 ms is logged as 4.5 seconds.
                long diff = System.currentTimeMillis() - AdMobInterstitialManager.loadStartMillis;
                double seconds = diff / 1000.0;
                Logger.debug(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "onInterstitialLoaded [" + (seconds) + " seconds]");
                AdMobInterstitialManager.loadStartMillis = -1;
            } else {
                Logger.info(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "onInterstitialLoaded (loadTime unknown)");
            }
            EventBus.postOnMainThread(AdMobInterstitialManager.appContext, new Interstitials.InterstitialLoaded());
            AdMobInterstitialManager.loaded = true;
        }

        @Override
        public void onAdFailedToLoad(Exception e) {
            Logger.error(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "onAdFailedToLoad: " + e, e);
            AdMobInterstitialManager.loading.set(false);
        }

        @Override
        public void onAdShown(String network) {
            Logger.info(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "onAdShown [" + network + "]");
            // Showing an ad restarts the UI action count.
            AdMobInterstitialManager.ExitAdCounter.reset();
            AdMobInterstitialManager.shown = true;
        }

        @Override
        public void onAdDismissed() {
            Logger.info(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "onAdDismissed");
            EventBus.post(AdMobInterstitialManager.appContext, new Interstitials.InterstitialDismissed());
            AdMobInterstitialManager.shown = false;
            AdMobInterstitialManager.loaded = false;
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
            if (AdMobInterstitialManager.initialized) {
                long actionsThreshold = getThreshold();
                // Fires one action early and on every action after it: with threshold 12, actions
                // 11, 12, 13 and on each post the event. Nothing is posted before init completes.
                if (actionsCount >= actionsThreshold - 1) {
                    EventBus.postOnMainThread(AdMobInterstitialManager.appContext, new Interstitials.ExitInterstitialDue());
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
                Logger.info(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "actionsCounter passed threshold!");
                return true;
            }

            Logger.info(AdMobInterstitialManager.appContext, AdMobInterstitialManager.TAG, "actionsCounter [" + actionsCounter + "] not passed threshold");
            return false;
        }
    }
}
