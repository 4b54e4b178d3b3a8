/*
 * Loads batches of AppLovin native ads for the mediation layer. ensureNotDestroyed starts a
 * tracked request after applying targeting, and the SDK then calls back into this class. On
 * success each ad is wrapped with its index and added; on failure the mapped error is reported.
 */
package com.dalrito.adboost.applovin;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;

public class AppLovinNativeAdapter extends NetworkAdapter2 implements AppLovinNativeAdLoadListener {

    private AppLovinSdk sdk;

    public AppLovinNativeAdapter(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.AppLovin;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();

        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        AppLovinAdapter.applyTargeting(settings);
        // adCount comes from the base class and sets how many ads are asked for.
        sdk.getNativeAdService().loadNativeAds(adCount, this);
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        tracker.adFailed(new AdError[]{AppLovinAdapter.toAdError(errorCode)});
    }

    @Override
    public void onNativeAdsLoaded(List ads) {
        // Each ad's list index is its position, so three ads get positions 0, 1 and 2. adReceived
        // is reported once per batch, even for an empty list.
        for (int i = 0; i < ads.size(); i++) {
            addNativeAd(new AppLovinNativeAd2(sdk, (AppLovinNativeAd) ads.get(i), tracker, i));
        }
        tracker.adReceived();
    }
}
