package com.privito.sdk.listeners;

import com.privito.sdk.mediation.ResponseStatus;

/**
 * Ad lifecycle callbacks. onAdFailed carries the status of the failed fetch; the other callbacks
 * take no arguments.
 */
public interface AdEventCallback {

    /**
     * Called when an ad is clicked.
     */
    void onAdClicked();

    /**
     * Called when an ad is closed.
     */
    void onAdClosed();

    /**
     * Called when an ad is completed.
     */
    void onAdCompleted();

    /**
     * Called when ad fetch failed with reason.
     */
    void onAdFailed(ResponseStatus status);

    /**
     * Called when ad is successfully loaded.
     */
    void onAdLoaded();

    /**
     * Called when an ad is opened.
     */
    void onAdOpened();
}
