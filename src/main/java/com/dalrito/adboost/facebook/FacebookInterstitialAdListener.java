/*
 * Forwards Facebook interstitial callbacks one to one to an IAdListener: load, click, display and
 * dismiss become adReceived, adClicked, adShown and adDismissed. An error becomes a one-element
 * AdError array whose reason comes from FacebookNetwork.toErrorReason.
 */
package com.dalrito.adboost.facebook;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdListener implements InterstitialAdListener {

    private IAdListener listener;

    public FacebookInterstitialAdListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError facebookError) {
        // The Facebook error code and message are carried over as they are.
        com.dalrito.adboost.AdError error = new com.dalrito.adboost.AdError(AdNet.Facebook, FacebookNetwork.toErrorReason(facebookError),
                facebookError.getErrorCode(), facebookError.getErrorMessage());
        listener.adFailed(new com.dalrito.adboost.AdError[]{error});
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.adReceived();
    }

    @Override
    public void onAdClicked(Ad ad) {
        listener.adClicked();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        listener.adShown();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.adDismissed();
    }
}
