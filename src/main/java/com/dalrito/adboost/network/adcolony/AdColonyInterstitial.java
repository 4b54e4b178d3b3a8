/*
 * Runs AdColony interstitial videos for one zone, the placement. setPlacement must be called
 * before the other methods, because it builds the tracker and the AdColonyAdListener that show,
 * loadSubType and destroy rely on; that listener is passed to g.a there and to g.b in destroy.
 * Loading starts no fetch: loadSubType opens a tracker request and at once reports received or
 * NO_FILL from isReady, which is true only when g.c(placement) returns "active". Each call to show
 * builds a new t request for the zone with the same listener.
 */
package com.dalrito.adboost.network.adcolony;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.jirbo.adcolony.g;
import com.jirbo.adcolony.t;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class AdColonyInterstitial extends InterstitialAdapter {

    private static final Set<SubType> supportedSubTypes = Collections
            .unmodifiableSet(EnumSet.of(SubType.AUTOMATIC, SubType.VIDEO));
    private IAdListener listener;
    private t adRequest;
    private AdColonyAdListener colonyListener;

    @Override
    public void setPlacement(String placement) {
        super.setPlacement(placement);
        // The listener needs the fresh tracker, so it is built after it. destroy later removes
        // this same instance.
        this.tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, this.activity);
        colonyListener = new AdColonyAdListener(tracker, this.placement);
        g.a(colonyListener);
    }

    @Override
    public void setListener(IAdListener listener) {
        this.listener = listener;
        // The listener is given to the tracker, which is the object the AdColony callbacks report
        // to.
        tracker.setListener(listener);
    }

    @Override
    public void loadSubType(SubType type) {
        super.loadSubType(type);
        AdSettings2 settings = AdSettingsHolder.getSettings();
        this.tracker.startRequest(settings);
        if (this.isReady())
            tracker.adReceived();
        else
            tracker.adFailed(new AdError[]{new AdError(AdNet.AdColony, ErrorReason.NO_FILL, null, null)});
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // Returns null, so AdColony events reach the caller only through the tracker set up by
        // setListener.
        return null;
    }

    @Override
    public boolean isReady() {
        return g.c(placement).equals("active");

    }

    @Override
    public void show() {
        this.adRequest = new t(placement).a(colonyListener);
        this.adRequest.h();
    }

    @Override
    public Set<SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.AdColony;
    }

    @Override
    public void setTestMode(boolean testMode) {
        if (testMode)
            g.a(activity);
        else
            g.c();
    }

    @Override
    public void destroy() {
        super.destroy();
        g.b(colonyListener);
    }
}
