// Stand-in for the AppLovin SDK's native ad (com.applovin.nativeAds): a plain text ad.
package com.applovin.nativeAds;

import android.content.Context;

public class AppLovinNativeAd {
    int clicks;

    public String getTitle() {
        return "AppLovin ad";
    }

    public String getDescriptionText() {
        return "An ad from the AppLovin stand-in.";
    }

    public String getCtaText() {
        return "Open";
    }

    public String getClickUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getImpressionTrackingUrl() {
        return null;
    }

    public Float getStarRating() {
        return null;
    }

    public void launchClickTarget(Context context) {
        clicks++;
    }
}
