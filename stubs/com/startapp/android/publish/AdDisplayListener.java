// Stand-in for the StartApp SDK's display listener (com.startapp.android.publish).
package com.startapp.android.publish;

public interface AdDisplayListener {
    void adDisplayed(Ad ad);

    void adHidden(Ad ad);

    void adNotDisplayed(Ad ad);

    void adClicked(Ad ad);

    enum NotDisplayedReason {
        NETWORK_PROBLEM, VIDEO_ERROR, INTERNAL_ERROR, VIDEO_BACK, AD_EXPIRED, AD_NOT_READY, AD_RULES
    }
}
