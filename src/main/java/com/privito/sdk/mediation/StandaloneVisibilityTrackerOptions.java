package com.privito.sdk.mediation;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * This class is a simple {@link VisibilityTrackerOptions} implementation for a View being used standalone.
 * <p>Access order is to keep track of latest access by impression tracking logic and
 * {@link #isVisible(View) isVisible} method checks for view's visibility, then checks if the view's
 * area is still in visible percentage range.
 */
public class StandaloneVisibilityTrackerOptions implements VisibilityTrackerOptions {
    // region Constants
    private static final Rect visibleRect = new Rect();
    // endregion

    // region Fields
    final int minViewablePercent;
    final int maxInvisiblePercent;
    // endregion

    // region Access order
    /**
     * represents current access order of current {@link android.view.View view} between other views.
     * <p>it is used to keep track of the latest access by impression tracking logic.
     */
    long accessOrder;

    @Override
    public long getAccessOrder() {
        return accessOrder;
    }

    @Override
    public void setAccessOrder(final long accessOrder) {
        this.accessOrder = accessOrder;
    }
    // endregion

    // region Public methods
    /**
     * checks if current target view is visible and its visible area is within the configured
     * percentage range at the time of impression tracking.
     *
     * @param container to be checked for visibility
     * @return true if target {@link android.view.View} is visible to user
     */
    @Override
    public boolean isVisible(final @Nullable View container) {
        boolean result = false;
        if ((container != null) && (container.getVisibility() == View.VISIBLE) && (container.getParent() != null)) {
            // The cast to long keeps large views from overflowing int. A zero area, as with an
            // unlaid-out view, is never visible.
            final long viewArea = (long) container.getHeight() * container.getWidth();
            if ((viewArea > 0L)) {
                if (container.getGlobalVisibleRect(visibleRect)) {
                    // see if the visible part of the view meets the requirements
                    final long visibleArea = 100L * visibleRect.height() * visibleRect.width();
                    // The visible area is scaled by 100 so it compares with a percent without
                    // division. Example: a 100x200 view (20000) with 100x50 showing (5000) gives
                    // 500000 ≥ 1 × 20000, so it passes at 1%.
                    result = (visibleArea >= minViewablePercent * viewArea)
                            && (viewArea - visibleArea < maxInvisiblePercent * viewArea);
                }
            }
        }
        return result;
    }
    // endregion

    public StandaloneVisibilityTrackerOptions() {
        // The default is 1% for both thresholds.
        this(1);
    }

    public StandaloneVisibilityTrackerOptions(int minPercentageViewed) {
        this(minPercentageViewed, minPercentageViewed);
    }

    public StandaloneVisibilityTrackerOptions(int minViewablePercent, int maxInvisiblePercent) {
        this.minViewablePercent = minViewablePercent;
        // maxInvisiblePercent is capped at minViewablePercent. Example: (50, 80) stores 50 for
        // both.
        this.maxInvisiblePercent = Math.min(maxInvisiblePercent, minViewablePercent);
    }
}
