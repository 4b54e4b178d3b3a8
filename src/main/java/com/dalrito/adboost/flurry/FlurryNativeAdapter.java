/*
 * Fetches Flurry native ads and hands each fetched one to the mediation layer. ensureNotDestroyed
 * creates a Flurry native ad for the app key, starts a tracked request with targeting and fetches.
 * Fetch and error callbacks arrive here. A fetched ad is wrapped in a FlurryNativeAd, which then
 * takes over its callbacks, and the in-flight reference is cleared on either outcome.
 */
package com.dalrito.adboost.flurry;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

class FlurryNativeAdapter extends NetworkAdapter2 implements FlurryAdNativeListener {
    /**
     * Holds only the ad currently being fetched, and is null once it has loaded or failed.
     */
    private FlurryAdNative nativeAd;

    @Override
    public AdNet getNetwork() {
        return AdNet.Flurry;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    /**
     * Each call starts a new fetch, replacing any reference to an ad still loading.
     */
    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();

        // Use ad space to initialize
        nativeAd = new FlurryAdNative(context, appKey);
        // Set before the fetch so that onFetched and onError below receive its outcome.
        nativeAd.setListener(this);

        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        nativeAd.setTargeting(FlurryAdapter.buildTargeting(settings));

        // Fetch the first ad
        nativeAd.fetchAd();
    }

    @Override
    public void onAppExit(FlurryAdNative ad) {
    }

    @Override
    public void onClicked(FlurryAdNative ad) {
    }

    @Override
    public void onCloseFullscreen(FlurryAdNative ad) {
    }

    @Override
    public void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode) {
        // Reports the failure before the reference is dropped.
        tracker.adFailed(new AdError[]{FlurryAdapter.toAdError(type, errorCode)});

        // If we failed loading, we release the ad
        nativeAd = null;
    }

    @Override
    public void onFetched(FlurryAdNative ad) {
        // Adds the ad first, so it is in place before adReceived is reported below.
        addNativeAd(new FlurryNativeAd(ad, tracker));
        // Clears the field only when the callback is for the current request, so an older ad's
        // late fetch leaves a newer pending one alone.
        if (nativeAd == ad) {
            nativeAd = null;
        }
        tracker.adReceived();
    }

    @Override
    public void onImpressionLogged(FlurryAdNative ad) {
    }

    @Override
    public void onShowFullscreen(FlurryAdNative ad) {
    }

    public void onCollapsed(FlurryAdNative flurryAdNative) {
    }

    public void onExpanded(FlurryAdNative flurryAdNative) {
    }
}
