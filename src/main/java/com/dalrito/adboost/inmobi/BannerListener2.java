/*
 * Translates InMobi banner callbacks into calls on one IAdListener. Load success, display,
 * interaction and dismissal become received, shown, clicked and dismissed events, and a load
 * failure becomes a one-element AdError array built from the SDK status; leaving the app and
 * reward completion are ignored.
 */
package com.dalrito.adboost.inmobi;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

class BannerListener2 implements InMobiBanner.BannerAdListener {

    private IAdListener listener;

    public BannerListener2(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        listener.adClicked();
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The numeric error code is the ordinal of the SDK status enum constant, while the error
        // category comes from InMobiNetwork.toErrorReason.
        AdError error = new AdError(
                AdNet.InMobi,
                InMobiNetwork.toErrorReason(inMobiAdRequestStatus.getStatusCode()),
                inMobiAdRequestStatus.getStatusCode().ordinal(),
                inMobiAdRequestStatus.getMessage());
        listener.adFailed(new AdError[]{error});
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        listener.adReceived();
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        listener.adDismissed();
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        // do nothing
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        listener.adShown();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        // unsupported
    }
}
