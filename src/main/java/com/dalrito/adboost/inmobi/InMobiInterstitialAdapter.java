/*
 * Adapts an InMobi interstitial to the mediation layer's interstitial contract, supporting the
 * automatic and full-page subtypes. setPlacement parses the numeric placement, creates the
 * AdEventReporter and builds the SDK interstitial with a listener forwarding to it, so it must
 * precede setListener, loadSubType, isReady and show. loadSubType applies targeting, starts the
 * tracked request and loads; isReady and show go straight to the SDK object.
 */
package com.dalrito.adboost.inmobi;

import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class InMobiInterstitialAdapter extends InterstitialAdapter {
    private InMobiInterstitial interstitial;
    private static final Set<Interstitial.SubType> SUPPORTED_TYPES = Collections.unmodifiableSet(EnumSet.of(Interstitial.SubType.AUTOMATIC, Interstitial.SubType.FULL_PAGE));

    @Override
    public Set<SubType> getSupportedSubTypes() {
        return SUPPORTED_TYPES;
    }

    @Override
    public void setPlacement(String placement) {
        // An unparsable placement is logged and the interstitial is created with id 0, while super
        // still receives the original string.
        long placementId = 0;
        try {
            placementId = Long.parseLong(placement);
        } catch (NumberFormatException e) {
            Log.e("AdBoost", "Invalid placementId configured for " + getNetwork() + " interstitial: '" + placement + "'. Should be a decimal number.");
        }
        super.setPlacement(placement);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, activity);
        // Uses the base class's activity field as context, so that field must already be set when
        // setPlacement runs.
        interstitial = new InMobiInterstitial(activity, placementId, new InterstitialListener(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.InMobi;
    }

    @Override
    public void setListener(IAdListener adListener) {
        tracker.setListener(adListener);
    }

    @Override
    public void loadSubType(SubType adType) {
        super.loadSubType(adType);
        // Any other subtype is logged and replaced with FULL_PAGE; the replacement only changes
        // the local variable, since the SDK load call takes no subtype.
        switch (adType) {
            case AUTOMATIC:
            case FULL_PAGE:
                break;
            default:
                Log.e("AdBoost", "Interstitial type '" + adType + "' isn't supported by " + getNetwork() + ". Loading default type.");
                adType = SubType.FULL_PAGE;
                break;
        }
        AdSettings2 settings = AdSettingsHolder.getSettings();
        // Here targeting is applied before the request is recorded, the reverse of the order the
        // banner and native adapters use.
        InMobiNetwork.applyTargeting(settings);
        tracker.startRequest(settings);
        interstitial.load();
    }

    @Override
    public boolean isReady() {
        return interstitial.isReady();
    }

    @Override
    public void show() {
        interstitial.show();
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // Returns a fresh InterstitialListener over the given listener; the SDK object built in
        // setPlacement keeps the listener it was created with.
        return new InterstitialListener(listener);
    }
}
