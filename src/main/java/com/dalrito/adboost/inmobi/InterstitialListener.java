/*
 * Forwards InMobi interstitial callbacks to one IAdListener in the same way as the banner
 * listener. Load success, display, interaction and dismissal become received, shown, clicked and
 * dismissed events, and a load failure becomes a one-element AdError array; leaving the app and
 * reward completion are ignored.
 */
package com.dalrito.adboost.inmobi;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

class InterstitialListener implements InMobiInterstitial.InterstitialAdListener {

    private IAdListener listener;

    public InterstitialListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        listener.adDismissed();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The numeric error code is the ordinal of the SDK status constant, and the category comes
        // from InMobiNetwork.toErrorReason.
        AdError error = new AdError(
                AdNet.InMobi,
                InMobiNetwork.toErrorReason(inMobiAdRequestStatus.getStatusCode()),
                inMobiAdRequestStatus.getStatusCode().ordinal(),
                inMobiAdRequestStatus.getMessage());
        listener.adFailed(new AdError[]{error});
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        listener.adClicked();
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        listener.adReceived();
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        // do nothing
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        listener.adShown();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        // unsupported
    }
}
