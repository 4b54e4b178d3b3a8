// Stand-in for the AdBuddiz SDK (com.purplebrain.adbuddiz.sdk): caches and shows a plain ad.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdBuddiz {
    static String publisherKey;
    static boolean testMode;
    private static AdBuddizDelegate delegate;
    private static boolean cached;

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    public static void setTestModeActive() {
        testMode = true;
    }

    public static void setDelegate(AdBuddizDelegate d) {
        delegate = d;
    }

    public static void cacheAds(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate == null) return;
            if (publisherKey == null) {
                delegate.didFailToShowAd(AdBuddizError.MISSING_PUBLISHER_KEY);
                return;
            }
            cached = true;
            delegate.didCacheAd();
        });
    }

    public static boolean isReadyToShowAd(Activity activity) {
        return cached;
    }

    public static void showAd(Activity activity) {
        if (delegate == null) return;
        if (!cached) {
            delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_CACHED_ADS);
            return;
        }
        cached = false;
        delegate.didShowAd();
    }
}
