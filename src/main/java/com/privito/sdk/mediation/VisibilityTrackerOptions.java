package com.privito.sdk.mediation;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * Options for visibility tracker service indicates minimum percentage that target view should be in
 * visible region to consider it as a valid visibility, also keeps track of the access order
 */
public interface VisibilityTrackerOptions {

    /**
     * Getter and setter for the access order described above. The standalone implementation stores
     * the value as given.
     */
    long getAccessOrder();

    void setAccessOrder(long ord);

    /**
     * checks if target view is considered visible by this {@link VisibilityTrackerOptions}
     *
     * @param container view to be checked, if container view is {@code null}, then the result of visibility
     *                  is {@code false}
     * @return true if view is visible
     */
    boolean isVisible(@Nullable View container);
}
