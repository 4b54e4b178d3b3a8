// Stand-in for the MoPub SDK's native ad response (com.mopub.nativeads): a plain text ad.
package com.mopub.nativeads;

import android.view.View;

public class NativeResponse {
    private boolean destroyed;
    boolean impressionRecorded;
    int clicks;

    public void destroy() {
        destroyed = true;
    }

    public int getImpressionMinTimeViewed() {
        return 1000;
    }

    public int getImpressionMinPercentageViewed() {
        return 50;
    }

    public void recordImpression(View view) {
        if (!destroyed) impressionRecorded = true;
    }

    public String getTitle() {
        return "MoPub ad";
    }

    public String getText() {
        return "An ad from the MoPub stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getClickDestinationUrl() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public void handleClick(View view) {
        if (!destroyed) clicks++;
    }
}
