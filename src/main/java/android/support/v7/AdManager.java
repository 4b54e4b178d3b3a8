package android.support.v7;

import android.app.Activity;
import android.content.Context;

import com.fenrarel.dumpster.logger.Logger;

/**
 * Manages the initialization and loading of ads.
 */
public class AdManager {

    private static final String TAG = AdManager.class.getSimpleName();

    private static Context appContext = null;

    // The single ad that we use for showing.
    private static NativeAd nativeAd = null;

    // Is AdManager initialized (init has been called and it is done with executing).
    private static boolean initialized = false;

    // Lock for init-ing thread safety.
    private static final Object lock = new Object();

    /**
     * Only destroy() resets this flag. After the first load starts, later loadNativeAd() calls are
     * skipped until destroy().
     */
    private static boolean loading = false;

    // The ad loader.
    private static NativeAdLoader loader = null;

    private static NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onAdFailedToLoad(Exception error) {
            Logger.errorWithCause(appContext, TAG, "onAdFailedToLoad", error);
        }

        @Override
        public void onAdShown(String id) {
            Logger.info(appContext, TAG, "adShown [" + id + "]");
        }

        @Override
        public void onAdDismissed() {
            Logger.info(appContext, TAG, "onAdDismissed");
        }
    };

    /**
     * Initializes the ad manager so that we can start requesting and showing ads.
     *
     * @param activity The activity (context).
     */
    public static void init(Activity activity) {
        // This is an unsynchronized early exit. The flag is checked again under the lock, so only
        // one caller creates a loader.
        if (initialized) {
            Logger.info(appContext, TAG, "init already called, skipping..");
            return;
        }

        // Before the first successful init appContext is still null, so these early-exit logs
        // receive a null context.
        if (!DynamicContent.isReady()) {
            Logger.error(appContext, TAG, "init called but GTM is not initialized, skipping..");
            return;
        }

        // Ads are disabled by GTM.
        if (!DynamicContent.getBoolean("serveAds")) {
            Logger.info(appContext, TAG, "Not initializing ad because GTM");
            return;
        }

        // The application context is stored rather than the activity, so the static field does not
        // hold the activity.
        appContext = activity.getApplicationContext();

        // Synchronize the check.
        synchronized (lock) {
            // Check again under the lock.
            if (!initialized) {
                try {
                    Logger.info(activity, TAG, "Initializing..");

                    // If the constructor throws, initialized stays false and a later init() call
                    // tries again.
                    AdManager.loader = new NativeAdLoader(activity, listener);

                    Logger.info(appContext, TAG, "init successful!");
                    initialized = true;
                } catch (Exception e) {
                    Logger.errorWithCause(appContext, TAG, "init failure: " + e, e);
                }
            } else {
                Logger.info(appContext, TAG, "init already finished, skipping..");
            }
        }

        // If we are initialized now -> we can load the ad.
        if (initialized) {
            Logger.info(appContext, TAG, "Loading ad after init..");
            AdManager.loadNativeAd();
        }
    }

    public static boolean isNativeAdLoaded() {
        return nativeAd != null;
    }

    public static NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Destroys the ad and cleans its resources.
     */
    public static void destroy() {
        Logger.info(appContext, TAG, "Destroying ad..");

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (loader != null) {
            loader.destroy();
            loader = null;
        }

        // Allow reloading and reinitializing after destroy.
        AdManager.nativeAd = null;
        // Clearing these flags lets init() build a new loader and lets loadNativeAd() start again.
        AdManager.initialized = false;
        AdManager.loading = false;
    }

    /**
     * Loads a native ad for later use with {@link #getNativeAd()}.
     */
    public static void loadNativeAd() {
        // Calls made before a successful init, or after destroy(), only log an error and load
        // nothing.
        if (initialized && loader != null) {
            if (!loading) {
                Logger.info(appContext, TAG, "Loading native ad..");
                loading = true;
                loader.load();
            } else {
                Logger.info(appContext, TAG, "load called but already loading, skipping..");
            }
        } else {
            // Not initialized or no loader.
            Logger.errorWithCause(appContext, TAG, "Load not executed!", new UninitializedUsageException(AdManager.class, "load"));
        }
    }

}
