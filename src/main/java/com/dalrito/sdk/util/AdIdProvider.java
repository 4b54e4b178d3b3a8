package com.dalrito.sdk.util;

/**
 * Holds the device's advertising id as read by {@link DeviceIdentity}.
 */
public final class AdIdProvider {

    public static final class AdIdInfo {
        private final String id;
        private final boolean optedOut;

        AdIdInfo(String id, boolean optedOut) {
            this.id = id;
            this.optedOut = optedOut;
        }

        /**
         * The advertising id, or null when none could be read.
         */
        public String getId() {
            return id;
        }

        /**
         * True when the user limited ad tracking.
         */
        public boolean isOptedOut() {
            return optedOut;
        }
    }

    private AdIdProvider() {}
}
