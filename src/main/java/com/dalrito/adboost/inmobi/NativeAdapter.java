/*
 * Loads InMobi native ads for the mediation layer. setAppKey parses the numeric placement, and
 * ensureNotDestroyed creates a fresh SDK native request with this adapter as listener, starts the
 * tracked request, applies targeting and loads. A successful load wraps the result in an
 * InMobiNativeAd, adds it through addNativeAd and reports receipt, while a failure or unreadable
 * content reports an AdError. If setAppKey never runs, placementId keeps its default of 0.
 */
package com.dalrito.adboost.inmobi;

import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import org.json.JSONException;

/**
 * Acts as its own InMobi listener; the callbacks below receive the request they belong to as their argument.
 */
public class NativeAdapter extends NetworkAdapter2 implements InMobiNative.NativeAdListener {
    private InMobiNative nativeAd;
    private long placementId;


    @Override
    public void setAppKey(String appKey) {
        try {
            placementId = Long.parseLong(appKey);
        } catch (NumberFormatException e) {
            Log.e("AdBoost", "Invalid placementId configured for " + getNetwork() + " native: '" + appKey + "'. Should be a decimal number.");
            // An unparsable key is logged and placement 0 is used, while super still stores the
            // raw string.
            placementId = 0;
        }
        super.setAppKey(appKey);
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.InMobi;
    }

    @Override
    public void setListener(IAdListener adListener) {
        tracker.setListener(adListener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        // Each call creates a new SDK object, replacing any request still held in the field.
        nativeAd = new InMobiNative(placementId, this);
        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        InMobiNetwork.applyTargeting(settings);
        nativeAd.load();
    }


    @Override
    public void onAdDismissed(InMobiNative inMobiNative) {
        // do nothing
    }

    @Override
    public void onAdDisplayed(InMobiNative inMobiNative) {
        // do nothing
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        AdError error = new AdError(
                AdNet.InMobi, InMobiNetwork.toErrorReason(inMobiAdRequestStatus.getStatusCode()),
                inMobiAdRequestStatus.getStatusCode().ordinal(),
                inMobiAdRequestStatus.getMessage());
        tracker.adFailed(new AdError[]{error});
        // On failure the field is cleared whichever request failed, unlike the success path, which
        // checks first.
        nativeAd = null;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        try {
            // Reads the callback argument, not the field, since a newer request may have replaced
            // nativeAd.
            addNativeAd(new InMobiNativeAd(inMobiNative, tracker));
            // Receipt is reported only after the ad was built and added, so content that fails to
            // parse never counts as received.
            tracker.adReceived();
        } catch (JSONException e) {
            // Content that cannot be read as JSON becomes an INTERNAL error with no numeric code
            // and the exception's message.
            AdError error = new AdError(AdNet.InMobi, ErrorReason.INTERNAL, null, e.getMessage());
            tracker.adFailed(new AdError[]{error});
        }
        // The field is cleared only when this callback belongs to the current request, so a newer
        // pending request stays referenced.
        if (nativeAd == inMobiNative) {
            nativeAd = null;
        }
    }

    @Override
    public void onUserLeftApplication(InMobiNative inMobiNative) {
        // do nothing
    }
}
