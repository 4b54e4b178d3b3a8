package com.dalrito.adboost.mediation.admob;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * One AdMob interstitial per placement. activity must be set before the placement.
 */
public class AdMobInterstitialAdapter extends InterstitialAdapter {

    private static final Set<Interstitial.SubType> supportedSubTypes =
            Collections.unmodifiableSet(EnumSet.of(Interstitial.SubType.AUTOMATIC, Interstitial.SubType.FULL_PAGE));
    private InterstitialAd interstitialAd;

    @Override
    public void setPlacement(String placement) {
        super.setPlacement(placement);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, activity);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(this.placement);
        interstitialAd.setAdListener((AdListener) wrapListener(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.AdMob;
    }

    @Override
    public Object wrapListener(final IAdListener listener) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.adReceived();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ErrorReason reason = errorCode == AdRequest.ERROR_CODE_NO_FILL ? ErrorReason.NO_FILL : ErrorReason.INTERNAL;
                listener.adFailed(new AdError[]{new AdError(AdNet.AdMob, reason, errorCode, null)});
            }

            @Override
            public void onAdOpened() {
                listener.adShown();
            }

            @Override
            public void onAdLeftApplication() {
                listener.adClicked();
            }

            @Override
            public void onAdClosed() {
                listener.adDismissed();
            }
        };
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void loadSubType(Interstitial.SubType subType) {
        super.loadSubType(subType);
        tracker.startRequest(AdSettingsHolder.getSettings());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public Set<Interstitial.SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }
}
