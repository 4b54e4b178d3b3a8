/*
 * Presents a MoPub native response as the shared native ad. Text, images and rating are read
 * straight from the response. The base class polls visibility against the response's own minimum
 * time and percentage. Once the ad is visible, the response records its impression before the base
 * class is notified. One clickable view at a time has this object as its click listener. A click
 * goes to the response first and then to the reporter.
 */
package com.dalrito.adboost.mopub;

import android.view.View;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.mopub.nativeads.NativeResponse;

public class MoPubNativeAd extends NativeAd2 implements View.OnClickListener {
    private NativeResponse nativeResponse;
    private View clickableView;

    public MoPubNativeAd(NativeResponse nativeResponse, AdEventReporter reporter) {
        // Index 0 is passed to the base, and the reporter prepares an impression for this ad as
        // soon as it is built.
        super(reporter, 0);
        this.nativeResponse = nativeResponse;
        this.reporter.prepareImpression(this);
    }

    @Override
    public void startTracking(View view, View clickable) {
        // Tracking again first releases the previous clickable view, so that view no longer
        // forwards clicks here.
        if (clickableView != null)
            stopTracking();
        super.startTracking(view, clickable);
        clickableView = clickable;
        clickableView.setOnClickListener(this);
    }

    @Override
    public void stopTracking() {
        super.stopTracking();
        if (clickableView != null) {
            clickableView.setOnClickListener(null);
            clickableView = null;
        }
    }

    @Override
    protected int getCheckIntervalMs() {
        // The check interval is fixed, while the duration and percentage thresholds below come
        // from the MoPub response.
        return 100;
    }

    @Override
    protected int getVisibleDurationMs() {
        return nativeResponse.getImpressionMinTimeViewed();
    }

    @Override
    protected int getMinVisiblePercent() {
        return nativeResponse.getImpressionMinPercentageViewed();
    }

    @Override
    protected void onVisible(View view) {
        // MoPub records the impression before super.onVisible runs.
        nativeResponse.recordImpression(view);
        super.onVisible(view);
    }

    @Override
    public String fetchTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String fetchDescription() {
        return nativeResponse.getText();
    }

    @Override
    public String fetchCta() {
        return nativeResponse.getCallToAction();
    }

    @Override
    public ImageDetails fetchIconDetails() {
        // Icon and cover sizes are fixed at 80x80 and 1200x627 rather than read from the response.
        return new ImageDetails(nativeResponse.getIconImageUrl(), 80, 80);
    }

    @Override
    public ImageDetails fetchCoverDetails() {
        return new ImageDetails(nativeResponse.getMainImageUrl(), 1200, 627);
    }

    @Override
    public Float fetchStarRating() {
        Double rating = nativeResponse.getStarRating();
        // A missing rating stays null instead of being unboxed.
        return rating == null ? null : rating.floatValue();
    }

    @Override
    public String fetchAdvertiser() {
        // The advertiser field is filled with the click destination URL.
        return nativeResponse.getClickDestinationUrl();
    }

    @Override
    public void onClick(View view) {
        // The MoPub response handles the click before the reporter is told.
        nativeResponse.handleClick(view);
        reporter.adClicked();
    }
}
