/*
 * Event reporter for one native ad: it starts from a copy of the parent reporter and adds the ad's
 * position to attach, click and impression events. prepareImpression builds the impression event
 * ahead of time from the ad's assets. NativeAd2's getters add used-field marks to it through
 * setEventExtra, and reportImpression sends it and clears it.
 */
package com.dalrito.adboost.mediation;

import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.a.EventType;
import com.dalrito.sdk.Analytics;
import com.dalrito.sdk.AnalyticsEvent;

public class NativeAdEventReporter extends AdEventReporter {

    private AnalyticsEvent impressionEvent;
    /**
     * Position of the ad, separate from the inherited request position.
     */
    private int adPosition;

    public NativeAdEventReporter(AdEventReporter parent, int adPosition) {
        super(parent);
        this.adPosition = adPosition;
    }

    public void prepareImpression(NativeAd2 native2) {
        // Replaces any earlier unsent impression event.
        impressionEvent = this.createEvent(EventType.IMPRESSION);
        impressionEvent.setAdPosition(adPosition);

        // CTA, description, info icon click URL, star rating and title are put even when null;
        // image URLs are put only when their details exist.
        String cta = native2.fetchCta();
        impressionEvent.putString("cta", cta);

        ImageDetails coverImageDetails = native2.fetchCoverDetails();
        if (coverImageDetails != null) {
            impressionEvent.putString("cover_img_url", coverImageDetails.getUrl());
        }

        String description = native2.fetchDescription();
        // Caps the description at 256 characters, so a 300-character text keeps its first 256.
        if (description != null && description.length() > 256) {
            description = description.substring(0, 256);
        }
        impressionEvent.putString("description", description);

        ImageDetails iconDetails = native2.fetchIconDetails();
        if (iconDetails != null) {
            impressionEvent.putString("icon_url", iconDetails.getUrl());
        }

        ImageDetails infoDetails = native2.fetchInfoIcon();
        if (infoDetails != null) {
            impressionEvent.putString("info_icon_url", infoDetails.getUrl());
        }

        String infoUrl = native2.fetchInfoIconClickUrl();
        impressionEvent.putString("info_icon_click_url", infoUrl);

        Float starRating = native2.fetchStarRating();
        impressionEvent.putFloat("star_rating", starRating);

        String title = native2.fetchTitle();
        impressionEvent.putString("title", title);
    }

    public void reportAttach() {
        Analytics.track(this.createEvent(EventType.ATTACH).setAdPosition(adPosition));
    }

    public void setEventExtra(String extra) {
        if (impressionEvent == null) {
            return;
        }
        impressionEvent.addUsedField(extra);
    }

    @Override
    protected void reportImpression() {
        // Sends the prepared event and clears it, after which setEventExtra stops marking fields.
        Analytics.track(impressionEvent);
        impressionEvent = null;
    }

    @Override
    protected void reportClick() {
        // Unlike the inherited click, this adds the ad's position.
        Analytics.track(this.createEvent(EventType.CLICK).setAdPosition(adPosition));
    }

}
