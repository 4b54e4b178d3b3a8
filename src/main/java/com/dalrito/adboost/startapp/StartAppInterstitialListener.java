/*
 * Translates StartApp load and display callbacks for the shared ad listener. Receive, fail, show,
 * hide and click are forwarded, while a not-displayed event is dropped.
 */
package com.dalrito.adboost.startapp;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;

class StartAppInterstitialListener implements AdDisplayListener, AdEventListener {
    private IAdListener listener;

    public StartAppInterstitialListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void adDisplayed(Ad ad) {
        listener.adShown();
    }

    @Override
    public void adHidden(Ad ad) {
        listener.adDismissed();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // not forwarded to the listener
    }

    @Override
    public void adClicked(Ad ad) {
        listener.adClicked();
    }

    @Override
    public void onReceiveAd(Ad ad) {
        listener.adReceived();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // The reason comes from StartAppAdapter.toErrorReason applied to the ad, and the ad's own
        // error message is passed along as a single error.
        AdError[] errors = {new AdError(AdNet.StartApp, StartAppAdapter.toErrorReason(ad), null, ad.getErrorMessage())};
        listener.adFailed(errors);
    }
}
