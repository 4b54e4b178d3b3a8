/*
 * Serves Facebook interstitials through InterstitialAdapter. setPlacement reads the activity
 * field, so the activity needs to be set first, and it builds the InterstitialAd plus the tracker
 * that setListener and loadSubType rely on. Each load registers test devices, starts a tracked
 * request and asks the SDK to load. Readiness and showing are delegated to the SDK object.
 * AUTOMATIC and FULL_PAGE are advertised.
 */
package com.dalrito.adboost.facebook;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.facebook.ads.InterstitialAd;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class FacebookInterstitialAdapter extends InterstitialAdapter {

    private static final Set<Interstitial.SubType> supportedSubTypes =
            Collections.unmodifiableSet(EnumSet.of(Interstitial.SubType.AUTOMATIC, Interstitial.SubType.FULL_PAGE));
    private InterstitialAd interstitialAd;

    @Override
    public void setPlacement(String placement) {
        super.setPlacement(placement);
        // Uses this.placement as stored by super.setPlacement.
        interstitialAd = new InterstitialAd(activity, this.placement);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, activity);
        interstitialAd.setAdListener(new FacebookInterstitialAdListener(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Facebook;
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // Unlike setListener, this builds a fresh Facebook listener around the caller's own
        // listener instead of routing through the tracker.
        return new FacebookInterstitialAdListener(listener);
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public void loadSubType(Interstitial.SubType subType) {
        super.loadSubType(subType);

        FacebookNetwork.getMockFailNetworks(activity);

        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        interstitialAd.loadAd();
    }

    @Override
    public Set<Interstitial.SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check covers destroy being called before setPlacement has created the ad.
        if (interstitialAd != null) interstitialAd.destroy();
    }
}
