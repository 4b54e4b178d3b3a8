package com.dalrito.adboost;

/**
 * Callback interface for ad events.
 */
public interface IAdListener {

    /**
     * Called when an ad is received and ready for display.
     */
    void adReceived();

    /**
     * Called when an ad request failed.
     * @param errors An array of ad failing errors.
     */
    void adFailed(AdError[] errors);

    /**
     * Called when ad is shown on the screen.
     */
    void adShown();

    /**
     * Called when an ad is clicked on.
     */
    void adClicked();

    /**
     * Called when ad is dismissed / hidden.
     */
    void adDismissed();
}
