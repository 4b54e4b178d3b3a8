package com.dalrito.adboost;

import android.view.View;

import com.dalrito.adboost.mediation.NativeAd2;

/**
 * The components of a native ad. These can be attached to one or two views, whose impressions
 * and clicks are then tracked.
 */
public class NativeAdComponents {

    private NativeAd2 nativeAd;

    /**
     * Not null-checked here; a null ad only fails, with NullPointerException, on the first getter
     * or attach call.
     */
    public NativeAdComponents(NativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Returns the title of the Ad as a string.
     * @return the title
     */
    public String getTitle() {
        return nativeAd.getTitle();
    }

    /**
     * Returns the description of the Ad as a string.
     * @return the description
     */
    public String getDescription() {
        return nativeAd.getDescription();
    }

    /**
     * Returns the call-to-action text for the Ad, as a string.
     * @return the call-to-action
     */
    public String getCallToAction() {
        return nativeAd.getCtaText();
    }

    /**
     * Returns the details of the app icon for the Ad.
     * @return the {@link ImageDetails}
     */
    public ImageDetails getIconDetails() {
        return nativeAd.getIconDetails();
    }

    /**
     * Returns the details of the cover image for the Ad.
     * @return the {@link ImageDetails}
     */
    public ImageDetails getCoverImageDetails() {
        return nativeAd.getCoverDetails();
    }

    /**
     * Returns the star rating for this Ad.
     * @return the rating
     */
    public Float getStarRating() {
        return nativeAd.getStarRating();
    }

    /**
     * Returns the details of the info icon for this Ad.
     * @return the {@link ImageDetails}
     */
    public ImageDetails getInfoIconDetails() {
        return nativeAd.getInfoIconDetails();
    }

    /**
     * Returns the click URL for the info icon.
     * @return the URL
     */
    public String getInfoIconClickUrl() {
        return nativeAd.getInfoIconClickUrl();
    }

    /**
     * Attaches the ad to a single view, which is used both for impressions and for clicks.
     * @param view a valid view
     */
    public void attachToView(View view) {
        // The same view is passed twice, so it is both the impression target and the click target.
        attachToViews(view, view);
    }

    /**
     * Detaches the ad from the view or views it's attached to.
     */
    public void detachFromView() {
        // Delegates to the wrapped ad, which was given the views in attachToViews; this class
        // keeps no view references.
        nativeAd.stopTracking();
    }

    /**
     * Attaches the ad to two views: impressions are tracked on the impressionView and clicks
     * on the actionView. Neither parameter can be null but they can reference the same object.
     * @param impressionView an non-null {@link View} used to track impressions
     * @param actionView an non-null {@link View} used to capture click events
     */
    public void attachToViews(View impressionView, View actionView) {
        // Both checks run before startTracking, so a null argument throws before tracking has
        // begun on either view.
        if (impressionView == null) {
            throw new NullPointerException("impressionView argument must not be null");
        }
        if (actionView == null) {
            throw new NullPointerException("actionView argument must not be null");
        }
        nativeAd.startTracking(impressionView, actionView);
    }
    
}
