/*
 * Drives AdBuddiz full-page interstitials through the static AdBuddiz API and reports their events
 * through an AdEventReporter. setPlacement must come first, because it sets the publisher key from
 * the placement, builds the tracker and installs an AdBuddizListener over that tracker as the
 * AdBuddiz delegate. setListener, show and loadSubType all use that tracker. Loading and showing
 * each open a tracker request before making the AdBuddiz call.
 */
package com.dalrito.adboost.network.adbuddiz;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class AdBuddizInterstitial extends InterstitialAdapter {

    private static final Set<SubType> supportedSubTypes = Collections
            .unmodifiableSet(EnumSet.of(SubType.AUTOMATIC, SubType.FULL_PAGE));

    @Override
    public void setPlacement(String placement) {
        super.setPlacement(placement);
        AdBuddizSdk.initialize(this.placement);
        this.tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, this.activity);
        AdBuddiz.setDelegate(new AdBuddizListener(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.AdBuddiz;
    }

    @Override
    public void setListener(IAdListener listener) {
        this.tracker.setListener(listener);
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // The wrapper forwards straight to the caller's listener rather than to the tracker, so
        // events passed this way bypass the tracker's reporting.
        return new AdBuddizListener(listener);
    }

    @Override
    public boolean isReady() {
        return AdBuddiz.isReadyToShowAd(this.activity);
    }

    @Override
    public void show() {
        tracker.startRequest(AdSettingsHolder.getSettings());
        AdBuddiz.showAd(this.activity);
    }

    @Override
    public void loadSubType(SubType type) {
        super.loadSubType(type);
        tracker.startRequest(AdSettingsHolder.getSettings());
        AdBuddiz.cacheAds(activity);
    }

    @Override
    public Set<SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }
}
