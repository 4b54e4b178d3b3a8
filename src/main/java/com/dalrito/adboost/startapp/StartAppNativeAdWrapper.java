/*
 * Presents one StartApp native ad result as the shared native ad. The base class tracks
 * visibility, and once the ad is visible the base is notified before StartApp receives the
 * impression. Clicks on the single tracked clickable view go to StartApp first and then to the
 * reporter. Title, description and rating are read from the details. The icon is sized from the
 * bitmap size the ad was requested with. Call to action, cover and advertiser are always null.
 */
package com.dalrito.adboost.startapp;

import android.view.View;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;

public class StartAppNativeAdWrapper extends NativeAd2 implements View.OnClickListener {
    private NativeAdDetails details;
    private View clickableView;
    /**
     * The bitmap size this ad was requested with; it sets the reported icon dimensions.
     */
    NativeAdPreferences.NativeAdBitmapSize imageSize;

    public StartAppNativeAdWrapper(NativeAdDetails details, AdEventReporter reporter, NativeAdPreferences.NativeAdBitmapSize imageSize, int index) {
        super(reporter, index);
        this.details = details;
        this.imageSize = imageSize;
        // The reporter prepares the impression at construction time, before any view is tracked.
        this.reporter.prepareImpression(this);
    }

    @Override
    public void startTracking(View view, View clickable) {
        // Tracking a new view first detaches the click listener from the old one.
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
    public void onClick(View view) {
        // StartApp gets the click through the clicked view's context, and then the reporter is
        // told.
        details.sendClick(view.getContext());
        reporter.adClicked();
    }

    @Override
    protected void onVisible(View view) {
        // The base class is notified before StartApp is sent the impression.
        super.onVisible(view);
        details.sendImpression(view.getContext());
    }

    @Override
    public String fetchTitle() {
        return details != null ? details.getTitle() : null;
    }

    @Override
    public String fetchDescription() {
        return details != null ? details.getDescription() : null;
    }

    @Override
    public String fetchCta() {
        return null;
    }

    @Override
    public ImageDetails fetchIconDetails() {
        if (details != null) {
            // The size stays 0 if the bitmap size matches none of the four cases; for example,
            // SIZE150X150 gives a 150x150 icon.
            int size = 0;
            switch (this.imageSize) {
                case SIZE72X72:
                    size = 72;
                    break;
                case SIZE100X100:
                    size = 100;
                    break;
                case SIZE150X150:
                    size = 150;
                    break;
                case SIZE340X340:
                    size = 340;
                    break;
            }
            // The details' single image URL serves as the icon.
            return new ImageDetails(details.getImageUrl(), size, size);
        } else {
            return null;
        }
    }

    @Override
    public ImageDetails fetchCoverDetails() {
        return null;
    }

    @Override
    public Float fetchStarRating() {
        return details != null ? details.getRating() : null;
    }

    @Override
    public String fetchAdvertiser() {
        return null;
    }
}
