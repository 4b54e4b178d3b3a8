/*
 * Visibility options plus the minimum milliseconds a view must stay visible.
 */
package com.privito.sdk.mediation;

public interface ImpressionTrackerOptions extends VisibilityTrackerOptions {
    int getMinTimeViewedMillis();
}
