package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Test double of Play services' advertising-id client, which AdvertisingIdProvider finds by
 * reflection.
 */
public class AdvertisingIdClient {

    public static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return ID;
        }

        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    }
}
