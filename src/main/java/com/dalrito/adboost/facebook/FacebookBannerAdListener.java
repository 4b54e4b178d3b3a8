/*
 * Forwards Facebook banner callbacks to an IAdListener: a load becomes adReceived, a click becomes
 * adClicked, and an error becomes a one-element AdError array.
 */
package com.dalrito.adboost.facebook;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

class FacebookBannerAdListener implements AdListener {

    private IAdListener listener;

    public FacebookBannerAdListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        listener.adClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        listener.adReceived();
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError facebookError) {
        // The reason comes from FacebookNetwork.toErrorReason, while the Facebook code and message
        // are kept unchanged.
        com.dalrito.adboost.AdError error = new com.dalrito.adboost.AdError(AdNet.Facebook, FacebookNetwork.toErrorReason(facebookError),
                facebookError.getErrorCode(), facebookError.getErrorMessage());
        listener.adFailed(new com.dalrito.adboost.AdError[]{error});
    }
}
