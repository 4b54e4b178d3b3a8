/*
 * Represents a do-not-disturb period that is either permanent or ends a number of minutes after
 * construction; instances come only from the Builder. isActive compares the fixed expiry time
 * against the clock on every call.
 */
package com.privito.sdk.banner;

import org.json.JSONObject;

public class DoNotDisturb {
    private final int minutes;
    private final long expiryTime;
    private final boolean foreverMode;

    private DoNotDisturb(final int minutes, final boolean foreverMode) {
        this.minutes = minutes;
        this.foreverMode = foreverMode;
        // Zero minutes yields expiry 0, which is never in the future, so only forever mode can
        // make it active; e.g. 5 minutes gives now + 5 * 60000 = now + 300000 ms, and 60L keeps
        // the product in long arithmetic.
        this.expiryTime = minutes == 0 ? 0 : System.currentTimeMillis() + minutes * 60L * 1000L;
    }

    public boolean isActive() {
        return foreverMode || expiryTime > System.currentTimeMillis();
    }

    /**
     * Mutable builder
     */
    public static class Builder {
        private Integer minutes;
        private Boolean foreverMode;

        public Builder() {
        }

        public Builder(final JSONObject jsonDnd) {
            foreverMode = true;
            // An absent or -1 minutes value keeps forever mode; any other value, 0 included, gives
            // a timed period.
            if (jsonDnd.optInt("minutes", -1) != -1) {
                minutes = jsonDnd.optInt("minutes");
                foreverMode = false;
            }
        }

        public Builder setForeverMode(final Boolean foreverMode) {
            this.foreverMode = foreverMode;
            return this;
        }

        /**
         * Unset fields default to 0 minutes and forever mode off, a combination that is never
         * active.
         */
        public DoNotDisturb build() {
            if (minutes == null) {
                minutes = 0;
            }
            if (foreverMode == null) {
                foreverMode = false;
            }
            return new DoNotDisturb(minutes, foreverMode);
        }
    }
}
