/*
 * Serves AppLovin interstitials through the mediation InterstitialAdapter contract. setActivity
 * must come first, because it creates the tracker, the SDK dialog and the event listener that
 * setListener, loadSubType and show use. Each loadSubType asks the SDK for one interstitial. When
 * it arrives, the listener calls onAdReady, which queues the ad, and show renders the oldest
 * queued ad in the dialog. Only the AUTOMATIC subtype is advertised.
 */
package com.dalrito.adboost.applovin;

import android.app.Activity;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Queue;
import java.util.Set;

public class AppLovinInterstitialAdapter extends InterstitialAdapter implements AppLovinAdEventListener.AdReadyListener {

    private static final Set<Interstitial.SubType> supportedSubTypes =
            Collections.unmodifiableSet(EnumSet.of(Interstitial.SubType.AUTOMATIC));

    private AppLovinInterstitialAdDialog dialog;
    private AppLovinAdEventListener listener;
    /**
     * FIFO of loaded ads not yet shown. It can hold several ads if loads finish before show is
     * called.
     */
    private Queue<AppLovinAd> readyAds = new ArrayDeque<>();
    private AppLovinSdk sdk;

    public AppLovinInterstitialAdapter(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // This adapter offers no wrapped listener object.
        return null;
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, this.activity);
        dialog = AppLovinInterstitialAd.create(sdk, this.activity);
        // One listener instance takes all four callback kinds, so click de-duplication and video
        // timing span every ad this dialog shows.
        listener = new AppLovinAdEventListener(this, tracker);
        dialog.setAdLoadListener(listener);
        dialog.setAdClickListener(listener);
        dialog.setAdDisplayListener(listener);
        dialog.setAdVideoPlaybackListener(listener);
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean isReady() {
        // received ads are queued until they are shown
        return !readyAds.isEmpty();
    }

    @Override
    public void show() {
        // With an empty queue this does nothing. poll removes the ad, so each ad is shown at most
        // once.
        if (!readyAds.isEmpty()) dialog.showAndRender(readyAds.poll());
    }

    @Override
    public Set<Interstitial.SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.AppLovin;
    }

    @Override
    public void loadSubType(Interstitial.SubType subType) {
        super.loadSubType(subType);
        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        // Targeting is pushed into the shared SDK just before each request, using the same
        // settings given to the tracker.
        AppLovinAdapter.applyTargeting(settings);
        // The event listener receives the result and, on success, calls back onAdReady.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
    }

    @Override
    public void onAdReady(AppLovinAd ad) {
        readyAds.add(ad);
    }
}
