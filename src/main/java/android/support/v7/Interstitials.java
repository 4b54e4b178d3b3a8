package android.support.v7;

/**
 * Interstitial messages container.
 */
public class Interstitials {
    /**
     * The three message classes carry no data; only their type matters.
     */
    public static class InterstitialShown {
        public InterstitialShown() {
            // do nothing.
        }
    }

    public static class InterstitialLoaded {
        public InterstitialLoaded() {
            // do nothing.
        }
    }

    public static class InterstitialFailed {
        public InterstitialFailed() {
            // do nothing.
        }
    }

    public static class InterstitialDismissed {
        public InterstitialDismissed() {
            // do nothing.
        }
    }

    /**
     * Enough UI actions were counted to show the exit interstitial.
     */
    public static class ExitInterstitialDue {
        public ExitInterstitialDue() {
            // do nothing.
        }
    }

    public static class InterstitialConfig {
        private int typeCode;
        /**
         * A delay in milliseconds, stored without any range check.
         */
        private long delayMillis;

        public InterstitialConfig(int typeCode, long delayMillis) {
            this.typeCode = typeCode;
            this.delayMillis = delayMillis;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public long getDelayMillis() {
            return delayMillis;
        }
    }
}
