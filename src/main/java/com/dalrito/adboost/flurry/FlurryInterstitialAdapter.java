/*
 * Loads and shows Flurry full-screen interstitials. setActivity builds the tracker, so it must
 * come before setListener and loadSubType. loadSubType creates a fresh Flurry interstitial for the
 * current placement, attaches a listener that reports through the tracker, applies targeting and
 * fetches. show displays the ad only once one has been created.
 */
package com.dalrito.adboost.flurry;

import android.app.Activity;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdTargeting;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class FlurryInterstitialAdapter extends InterstitialAdapter {
    /**
     * Only AUTOMATIC and FULL_PAGE are offered. The set is unmodifiable, so callers cannot change
     * it.
     */
    private static final Set<Interstitial.SubType> supportedSubTypes = Collections.unmodifiableSet(
            EnumSet.of(Interstitial.SubType.AUTOMATIC, Interstitial.SubType.FULL_PAGE)
    );

    private FlurryAdInterstitial interstitial;

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Uses the activity field set by the superclass call above, so this line must follow it.
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, this.activity);
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // Returns null because callbacks go through FlurryInterstitialListener and the tracker
        // instead.
        return null;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean isReady() {
        // False until loadSubType has created an interstitial, and after that whatever Flurry
        // reports.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void show() {
        // Does nothing before the first load. Flurry decides what happens when the ad is not yet
        // fetched.
        if (interstitial != null)
            interstitial.displayAd();
    }

    @Override
    public Set<Interstitial.SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Flurry;
    }

    @Override
    public void loadSubType(Interstitial.SubType targetType) {
        super.loadSubType(targetType);

        AdSettings2 settings = AdSettingsHolder.getSettings();

        tracker.startRequest(settings);

        // A new instance is built on every call and replaces the one held in the field.
        interstitial = new FlurryAdInterstitial(activity, placement);
        // The listener is attached before fetchAd so that no fetch callback is missed.
        interstitial.setListener(new FlurryInterstitialListener(tracker));
        FlurryAdTargeting targeting = FlurryAdapter.buildTargeting(settings);
        interstitial.setTargeting(targeting);
        interstitial.fetchAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Guarded because destroy may come before any load.
        if (interstitial != null)
            interstitial.destroy();
    }
}
