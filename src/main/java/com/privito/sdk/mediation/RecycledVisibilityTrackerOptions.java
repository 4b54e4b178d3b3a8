package com.privito.sdk.mediation;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * This class is a {@link VisibilityTrackerOptions} implementation for a View being reused in a RecyclerView.
 * <p>It also takes in a containerView which is normally the RecyclerView's item's {@code itemView}.
 * This view is used and checked if it is still on the View tree before estimating visibility of the target View.
 * <p>the {@link #isVisible(View)} method is used as specified in {@link StandaloneVisibilityTrackerOptions}, simply check
 * if the containerView is null, has no parent (not on View tree anymore) then skip visibility check and return false.
 */
public class RecycledVisibilityTrackerOptions extends StandaloneVisibilityTrackerOptions {
    // we will use container view here to determine if current target view is recycled
    @NonNull
    final View containerView;

    /**
     * Uses the parent class default of 1% for both thresholds.
     */
    public RecycledVisibilityTrackerOptions(final @NonNull View containerView) {
        this.containerView = containerView;
    }

    public RecycledVisibilityTrackerOptions(final @NonNull View containerView, final int minPercentageViewed) {
        super(minPercentageViewed);
        this.containerView = containerView;
    }

    public RecycledVisibilityTrackerOptions(final @NonNull View containerView,
                                            final int minViewablePercent, final int maxInvisiblePercent) {
        super(minViewablePercent, maxInvisiblePercent);
        this.containerView = containerView;
    }

    /**
     * A container with no parent has left the view tree. The result is false without measuring the
     * target view.
     */
    @Override
    public boolean isVisible(final @NonNull View view) {
        return !(containerView == null || containerView.getParent() == null) && super.isVisible(view);

    }
}
