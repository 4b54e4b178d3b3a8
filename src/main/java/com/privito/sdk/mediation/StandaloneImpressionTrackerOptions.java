package com.privito.sdk.mediation;

/**
 * This class is a {@link ImpressionTrackerOptions} implementation for a View being used standalone.
 * <p>the {@link #isVisible(android.view.View)} method is used as specified in {@link StandaloneVisibilityTrackerOptions}.
 */
public class StandaloneImpressionTrackerOptions extends StandaloneVisibilityTrackerOptions
        implements ImpressionTrackerOptions {

    final int minTimeViewedMillis;

    /**
     * using default 1% percentage of effective visible area for valid impression
     * with the minimum displayed duration of 1000 milliseconds
     */
    public StandaloneImpressionTrackerOptions() {
        this(1000);
    }

    /**
     * using default 1% percentage of effective visible area for valid impression
     */
    public StandaloneImpressionTrackerOptions(final int minTimeViewedMillis) {
        this.minTimeViewedMillis = minTimeViewedMillis;
    }

    public StandaloneImpressionTrackerOptions(final int minPercentageViewed, final int minTimeViewedMillis) {
        super(minPercentageViewed);
        this.minTimeViewedMillis = minTimeViewedMillis;
    }

    public StandaloneImpressionTrackerOptions(final int minViewablePercent, final int maxInvisiblePercent,
                                              final int minTimeViewedMillis) {
        super(minViewablePercent, maxInvisiblePercent);
        this.minTimeViewedMillis = minTimeViewedMillis;
    }

    @Override
    public int getMinTimeViewedMillis() {
        // The minimum continuous viewing time in milliseconds for an impression to count.
        return minTimeViewedMillis;
    }
}
