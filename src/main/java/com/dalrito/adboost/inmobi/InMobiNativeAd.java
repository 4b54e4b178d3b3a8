/*
 * Exposes one loaded InMobi native ad as a NativeAd2 by parsing the SDK's ad content string as
 * JSON and reading title, description, call to action, icon, rating, cover and advertiser values
 * from it. The constructor registers the ad with the reporter for impressions. startTracking binds
 * the SDK to the impression view and makes the clickable view report clicks to both the SDK and
 * the reporter, stopTracking undoes both, and calling startTracking again first stops the previous
 * tracking.
 */
package com.dalrito.adboost.inmobi;

import android.view.View;
import android.view.ViewGroup;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.NativeAd2;
import com.inmobi.ads.InMobiNative;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNativeAd extends NativeAd2 implements View.OnClickListener {
    private InMobiNative nativeAd;
    private JSONObject content = new JSONObject();
    private View clickableView;

    public InMobiNativeAd(InMobiNative nativeAd, AdEventReporter adReporter) throws JSONException {
        super(adReporter, 0);
        this.nativeAd = nativeAd;
        try {
            // Content that is not a String raises ClassCastException, which is rethrown as
            // JSONException, the same type a malformed JSON string raises.
            content = new JSONObject((String) nativeAd.getAdContent());
        } catch (ClassCastException e) {
            throw new JSONException(this.checkVisibility() + " native ad content is not a JSONObject");
        }
        reporter.prepareImpression(this);
    }

    /**
     * Supplies the network name used in the content error message above.
     */
    public AdNet checkVisibility() {
        return AdNet.InMobi;
    }

    @Override
    public void startTracking(View impressionView, View clickableView) {
        if (this.clickableView != null) {
            stopTracking();
        }
        super.startTracking(impressionView, clickableView);
        // This check runs after super.startTracking has already been given both views.
        if (!(impressionView instanceof ViewGroup)) {
            throw new ClassCastException("InMobi SDK requires the impressionView to be a ViewGroup");
        }
        InMobiNative.bind(impressionView, nativeAd);

        this.clickableView = clickableView;
        // This adapter becomes the click listener, replacing any listener the view had.
        this.clickableView.setOnClickListener(this);
    }

    @Override
    public void stopTracking() {
        // The base class clears view, so it is unbound first.
        InMobiNative.unbind(view);
        super.stopTracking();
        if (clickableView != null) {
            clickableView.setOnClickListener(null);
            clickableView = null;
        }
    }

    @Override
    public String fetchTitle() {
        return content.optString("title");
    }

    @Override
    public String fetchDescription() {
        return content.optString("description");
    }

    @Override
    public String fetchCta() {
        return content.optString("cta");
    }

    @Override
    public ImageDetails fetchIconDetails() {
        // A missing icon object yields null; missing url gives an empty string and missing sizes
        // give 0.
        JSONObject obj = content.optJSONObject("icon");
        if (obj == null) return null;
        return new ImageDetails(obj.optString("url"), obj.optInt("width"), obj.optInt("height"));
    }

    @Override
    public Float fetchStarRating() {
        // optDouble returns NaN for a missing or non-numeric rating, which maps to null; a rating
        // of 4.5 becomes 4.5f.
        double result = content.optDouble("rating");
        return Double.isNaN(result) ? null : (float) result;
    }

    @Override
    public ImageDetails fetchCoverDetails() {
        // The cover image comes from the screenshots object, read with the same url, width and
        // height keys as the icon.
        JSONObject obj = content.optJSONObject("screenshots");
        if (obj == null) return null;
        return new ImageDetails(obj.optString("url"), obj.optInt("width"), obj.optInt("height"));
    }

    @Override
    public String fetchAdvertiser() {
        // The advertiser value is the landing URL string, empty when absent.
        return content.optString("landingURL");
    }

    @Override
    public void onClick(View v) {
        // The SDK records the click and opens the landing page itself; the reporter is then told
        // separately.
        nativeAd.reportAdClickAndOpenLandingPage(null);
        reporter.adClicked();
    }
}
