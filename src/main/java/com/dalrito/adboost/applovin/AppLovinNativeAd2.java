/*
 * Wraps one AppLovin native ad as a NativeAd2, reading title, text, call-to-action, image URLs and
 * rating straight from the SDK object. startTracking installs a click handler on the click target
 * and stopTracking removes it. When the base class reports the view visible, the impression
 * tracking URL is posted to AppLovin.
 */
package com.dalrito.adboost.applovin;

import android.view.View;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinNativeAd2 extends NativeAd2 {

    /**
     * Package-visible so NativeClickListener can launch the click target.
     */
    AppLovinNativeAd nativeAd;
    private AppLovinSdk sdk;
    private View boundView;

    public AppLovinNativeAd2(AppLovinSdk sdk, AppLovinNativeAd nativeAd, AdEventReporter tracker, int position) {
        super(tracker, position);
        this.nativeAd = nativeAd;
        reporter.prepareImpression(this);
        this.sdk = sdk;
    }

    @Override
    protected String fetchTitle() {
        return nativeAd.getTitle();
    }

    @Override
    protected String fetchDescription() {
        return nativeAd.getDescriptionText();
    }

    @Override
    protected String fetchCta() {
        return nativeAd.getCtaText();
    }

    @Override
    public String fetchAdvertiser() {
        // The click URL is what this ad returns as its advertiser value.
        return nativeAd.getClickUrl();
    }

    @Override
    protected ImageDetails fetchIconDetails() {
        // Both images report fixed sizes, 300x300 for the icon and 1200x627 for the cover, rather
        // than sizes read from the ad.
        return new ImageDetails(nativeAd.getIconUrl(), 300, 300);
    }

    @Override
    protected ImageDetails fetchCoverDetails() {
        return new ImageDetails(nativeAd.getImageUrl(), 1200, 627);
    }

    @Override
    protected Float fetchStarRating() {
        return nativeAd.getStarRating();
    }

    @Override
    public void startTracking(View root, View clickTarget) {
        super.startTracking(root, clickTarget);
        // The view is kept so that stopTracking can detach the listener from the same view later.
        boundView = clickTarget;
        clickTarget.setOnClickListener(new NativeClickListener(this));
    }

    @Override
    public void stopTracking() {
        super.stopTracking();
        // The null check makes stopTracking harmless before startTracking or when called twice.
        if (boundView != null) boundView.setOnClickListener(null);
        boundView = null;
    }

    @Override
    protected void onVisible(View view) {
        super.onVisible(view);
        // Passing null means no callback is given for the postback result.
        sdk.getPostbackService().dispatchPostbackAsync(nativeAd.getImpressionTrackingUrl(), null);
    }
}
