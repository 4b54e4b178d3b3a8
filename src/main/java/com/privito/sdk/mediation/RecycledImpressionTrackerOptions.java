package com.privito.sdk.mediation;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * This class is a {@link ImpressionTrackerOptions} implementation for a View being reused in a RecyclerView.
 * <p>It also takes in a containerView which is normally the RecyclerView's item's {@code itemView}.
 * This view is used and checked if it is still on the View tree before estimating visibility of the target View.
 * <p>the {@link #isVisible(View)} method is used as specified in {@link StandaloneVisibilityTrackerOptions}, simply check
 * if the containerView is null, has no parent (not on View tree anymore) then skip visibility check and return false.
 */
public class RecycledImpressionTrackerOptions extends StandaloneImpressionTrackerOptions {
    // we will use container view here to determine if current target view is recycled
    @NonNull
    final View containerView;

    /**
     * Uses the parent class defaults: 1% viewable and 1000 ms minimum viewing time.
     */
    public RecycledImpressionTrackerOptions(final @NonNull View containerView) {
        this.containerView = containerView;
    }

    public RecycledImpressionTrackerOptions(final @NonNull View containerView, int minTimeViewedMillis) {
        super(minTimeViewedMillis);
        this.containerView = containerView;
    }

    public RecycledImpressionTrackerOptions(final @NonNull View containerView,
                                            int minViewablePercent, int maxInvisiblePercent, int minTimeViewedMillis) {
        super(minViewablePercent, maxInvisiblePercent, minTimeViewedMillis);
        this.containerView = containerView;
    }

    /**
     * A detached container (getParent() == null) means the item was recycled out of the list. The
     * view is then never visible, whatever the target's own geometry shows.
     */
    @Override
    public boolean isVisible(final @NonNull View view) {
        return !(containerView == null || containerView.getParent() == null) && super.isVisible(view);

    }
}
