/*
 * Lazily fetches the device advertising identifier and the limit-ad-tracking flag from Google Play
 * Services through reflection, and caches the result in one holder that both public getters read.
 * The first call to either getter does the lookup under a lock, and later calls return the cached
 * holder. That includes the empty holder stored after a failure, so a failed lookup is never
 * retried for the life of this instance.
 */
package android.support.v7;

import android.content.Context;

@SuppressWarnings("WeakerAccess")
public class AdvertisingIdProvider {

    private final Context context;
    private AdvertisingInfo cachedInfo;

    public AdvertisingIdProvider(Context context) {
        // Keeps the application context rather than the caller's context, so the provider does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public String getAdvertisingId() {
        final AdvertisingInfo info = loadAdInfo();
        return info.advertisingId;
    }

    public boolean isLimitAdTrackingEnabled() {
        final AdvertisingInfo info = loadAdInfo();
        // A null flag, as in the empty holder stored after a failure, is reported as false.
        return info.limitAdTracking != null ? info.limitAdTracking : false;
    }

    // Reads the Google Play Services advertising info via reflection; falls back to empty info on any failure.
    private AdvertisingInfo loadAdInfo() {
        // The outer test skips the lock once a holder is cached; the inner test stops two threads
        // that both saw null from both running the lookup.
        if (cachedInfo == null) {
            synchronized (this) {
                if (cachedInfo == null) {
                    try {
                        final Object advertisingIdInfo = Reflector.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                                .invoke("getAdvertisingIdInfo", context).get();
                        final boolean isLimitAdTrackingEnabled = (Boolean) Reflector.wrapObject(advertisingIdInfo).call("isLimitAdTrackingEnabled").get();
                        final String advertisingId = (String) Reflector.wrapObject(advertisingIdInfo).call("getId").get();
                        cachedInfo = new AdvertisingInfo(isLimitAdTrackingEnabled, advertisingId);
                    } catch (Exception e) {
                        // Any exception stores an empty holder, so getAdvertisingId returns null
                        // from then on. That covers a missing Play Services class, a failed
                        // reflective call or a bad cast.
                        cachedInfo = new AdvertisingInfo();
                    }
                }
            }
        }
        return cachedInfo;
    }

    /**
     * Immutable holder; the no-argument form leaves both fields null to mark a failed lookup.
     */
    private static final class AdvertisingInfo {
        public final Boolean limitAdTracking;
        public final String advertisingId;

        private AdvertisingInfo() {
            limitAdTracking = null;
            advertisingId = null;
        }

        private AdvertisingInfo(boolean limitAdTracking, String advertisingId) {
            this.limitAdTracking = limitAdTracking;
            this.advertisingId = advertisingId;
        }
    }

}
