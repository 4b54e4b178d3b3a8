/*
 * Wraps one Facebook NativeAd as a NativeAd2, reading text, images, the AdChoices icon and link,
 * and the rating from the SDK object. The constructor makes this object the ad's listener: clicks
 * are reported through the reporter, while load and error callbacks are only logged. startTracking
 * and stopTracking register and unregister the views with Facebook, which detects clicks.
 */
package com.dalrito.adboost.facebook;

import android.util.Log;
import android.view.View;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.Collections;

public class FacebookNativeAd extends NativeAd2 implements AdListener {

    private NativeAd nativeAd;

    public FacebookNativeAd(NativeAd nativeAd, AdEventReporter tracker, int position) {
        super(tracker, position);
        this.nativeAd = nativeAd;
        nativeAd.setAdListener(this);
        reporter.prepareImpression(this);
    }

    @Override
    public void startTracking(View root, View clickTarget) {
        super.startTracking(root, clickTarget);
        // Only clickTarget is registered as clickable, and root is the view handed to Facebook as
        // the ad's view.
        nativeAd.registerViewForInteraction(root, Collections.singletonList(clickTarget));
    }

    @Override
    public void stopTracking() {
        super.stopTracking();
        nativeAd.unregisterView();
    }

    @Override
    public String fetchTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String fetchDescription() {
        return nativeAd.getAdBody();
    }

    @Override
    public String fetchCta() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String fetchAdvertiser() {
        return null; // not supported
    }

    @Override
    public ImageDetails fetchIconDetails() {
        NativeAd.Image image = nativeAd.getAdIcon();
        // A missing image gives null rather than ImageDetails. The cover and AdChoices icon follow
        // the same rule.
        return image != null ? new ImageDetails(image.getUrl(), image.getWidth(), image.getHeight()) : null;
    }

    @Override
    public ImageDetails fetchCoverDetails() {
        NativeAd.Image image = nativeAd.getAdCoverImage();
        return image != null ? new ImageDetails(image.getUrl(), image.getWidth(), image.getHeight()) : null;
    }

    @Override
    public ImageDetails fetchInfoIcon() {
        NativeAd.Image image = nativeAd.getAdChoicesIcon();
        return image != null ? new ImageDetails(image.getUrl(), image.getWidth(), image.getHeight()) : null;
    }

    @Override
    protected String fetchInfoIconClickUrl() {
        return nativeAd.getAdChoicesLinkUrl();
    }

    @Override
    public Float fetchStarRating() {
        // A value of 8 on a scale of 10 gives 8 / 10 * 5 = 4.0. A missing rating gives null.
        NativeAd.Rating rating = nativeAd.getAdStarRating();
        // scaled to a five star rating
        return rating != null ? (float) (rating.getValue() / rating.getScale() * 5.0) : null;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Clicks go through the reporter passed to the constructor.
        reporter.adClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A single ad's load is only logged, because the batch result is reported by
        // FacebookNativeAdapter.
        Log.e("AdBoost", "Facebook single ad onAdLoaded");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("AdBoost", "Facebook single ad onError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }
}
