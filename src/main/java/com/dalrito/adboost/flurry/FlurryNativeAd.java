/*
 * Wraps one fetched Flurry native ad as a NativeAd2. It reads the text and image assets by their
 * Flurry names and gives fixed pixel sizes for the images. It takes over the ad's callbacks so
 * that clicks and logged impressions are reported through the shared AdEventReporter.
 */
package com.dalrito.adboost.flurry;

import android.util.Log;
import android.view.View;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;

class FlurryNativeAd extends NativeAd2 implements FlurryAdNativeListener {
    private FlurryAdNative nativeAd;

	public FlurryNativeAd(FlurryAdNative nativeAd, AdEventReporter reporter) {
        // The second argument is 0.
        super(reporter, 0);
        this.nativeAd = nativeAd;
        // Replaces the listener that FlurryNativeAdapter set during fetch, so later events for
        // this ad land here.
        this.nativeAd.setListener(this);
        this.reporter.prepareImpression(this);
    }

    /**
     * Returns the network, not a visibility state. fetchStarRating uses it as the log prefix.
     */
    public AdNet checkVisibility() {
        return AdNet.Flurry;
    }

    @Override
    public void startTracking(View container, View clickableChild) {
        // Only the container is registered with Flurry, and clickableChild is ignored.
        nativeAd.setTrackingView(container);
    }

    @Override
    public void stopTracking() {
        nativeAd.removeTrackingView();
    }

    @Override
    public String fetchAdvertiser() {
        return null;
    }

    /**
     * Returns null when the asset is missing, so every text field is null for an ad that lacks it.
     */
    private String getAssetValue(String name) {
        FlurryAdNativeAsset asset = nativeAd.getAsset(name);
        return asset == null ? null : asset.getValue();
    }

    @Override
    protected String fetchTitle() {
        return getAssetValue("headline");
    }

    @Override
    protected String fetchDescription() {
        return getAssetValue("summary");
    }

    @Override
    protected String fetchCta() {
        return getAssetValue("callToAction");
    }

    @Override
    protected ImageDetails fetchIconDetails() {
        ImageDetails details = null;

        // Try "secImage" which seems to be a 82x82 icon
        FlurryAdNativeAsset secImg = nativeAd.getAsset("secImage");
        if (secImg != null)
            details = new ImageDetails(secImg.getValue(), 82, 82);
        else {
            // No "secImage", try "secOrigImg" which seems to be an "original" size
            FlurryAdNativeAsset secOrigImg = nativeAd.getAsset("secOrigImg");
            if (secOrigImg != null)
                details = new ImageDetails(secOrigImg.getValue(), 627, 627);
        }

        return details;
    }

    @Override
    protected ImageDetails fetchCoverDetails() {
        // The cover is reported as 1200 by 627 whatever the real image size is.
        FlurryAdNativeAsset secHqImage = nativeAd.getAsset("secHqImage");
        if (secHqImage == null)
            return null;

        return new ImageDetails(secHqImage.getValue(), 1200, 627);
    }

    @Override
    protected ImageDetails fetchInfoIcon() {
        FlurryAdNativeAsset secBrandingLogo = nativeAd.getAsset("secBrandingLogo");
        if (secBrandingLogo == null)
            return null;

        // The branding logo is reported as a fixed 20 by 20.
        return new ImageDetails(secBrandingLogo.getValue(), 20, 20);
    }

    @Override
    protected Float fetchStarRating() {
        // Stays null when the asset is missing or cannot be parsed.
        Float rating = null;
        String ratingStr = getAssetValue("appRating");
        if (ratingStr != null) {
            try {
                // Parse predefined format "80/100"
                String[] split = ratingStr.split("/", 2);
                // When there is no "/" the split has one element, so split[1] below throws and the
                // catch handles it; bad numbers throw NumberFormatException.
                int ratingNum = Integer.parseInt(split[0]);
                int ratingDenom = Integer.parseInt(split[1]);
                // Float division, so "80/100" gives 0.8. A zero denominator gives infinity or NaN
                // instead of throwing.
                rating = (float) ratingNum / ratingDenom;
            } catch(RuntimeException e) {
                // Can't parse
                Log.e("AdBoost", checkVisibility() + " Native - Failed parsing app rating: '" + ratingStr + "' is not in the form '80/100'");
            }
        }

        return rating;
    }

    @Override
    public void onAppExit(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void onClicked(FlurryAdNative flurryAdNative) {
        // Clicks and logged impressions are the only events this ad reports. Fetch and error are
        // handled by FlurryNativeAdapter before this object exists.
        reporter.adClicked();
    }

    @Override
    public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
    }

    @Override
    public void onFetched(FlurryAdNative flurryAdNative) {
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative) {
        reporter.adShown();
    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative) {
    }

    public void onCollapsed(FlurryAdNative flurryAdNative) {
    }

    public void onExpanded(FlurryAdNative flurryAdNative) {
    }
}
