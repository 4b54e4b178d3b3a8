package com.dalrito.adboost.mediation.dalrito;

import android.view.View;
import android.view.ViewGroup;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.privito.sdk.mediation.NativeAdData;

/**
 * One Dalrito native ad: the content the SDK rendered into its own frame. A click on the app's
 * click view is passed to that frame, where the SDK reports it and opens the ad's landing page.
 */
public class DalritoNativeAd extends NativeAd2 {

    private final NativeAdData.AdData data;
    private final ViewGroup frame;
    private View clickableView;

    public DalritoNativeAd(NativeAdData.AdData data, ViewGroup frame, AdEventReporter tracker, int position) {
        super(tracker, position);
        this.data = data;
        this.frame = frame;
        reporter.prepareImpression(this);
    }

    @Override
    public void startTracking(View root, View clickTarget) {
        super.startTracking(root, clickTarget);
        clickableView = clickTarget;
        clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.performClick();
            }
        });
    }

    @Override
    public void stopTracking() {
        super.stopTracking();
        if (clickableView != null) clickableView.setOnClickListener(null);
        clickableView = null;
    }

    @Override
    public String fetchAdvertiser() {
        return null; // not supported
    }

    @Override
    protected String fetchTitle() {
        return data.title;
    }

    @Override
    protected String fetchDescription() {
        return data.text;
    }

    @Override
    protected String fetchCta() {
        return data.callToAction;
    }

    @Override
    protected ImageDetails fetchIconDetails() {
        // The SDK gives no image sizes.
        return data.iconUrl != null ? new ImageDetails(data.iconUrl, 0, 0) : null;
    }

    @Override
    protected ImageDetails fetchCoverDetails() {
        return data.imageUrl != null ? new ImageDetails(data.imageUrl, 0, 0) : null;
    }

    @Override
    protected ImageDetails fetchInfoIcon() {
        return data.adChoice != null ? new ImageDetails(data.adChoice.iconUrl, 0, 0) : null;
    }

    @Override
    protected String fetchInfoIconClickUrl() {
        return data.adChoice != null ? data.adChoice.clickUrl : null;
    }

    @Override
    protected Float fetchStarRating() {
        // scaled to a five star rating
        return data.starRating != null ? (float) (data.starRating.value / data.starRating.scale * 5.0) : null;
    }
}
