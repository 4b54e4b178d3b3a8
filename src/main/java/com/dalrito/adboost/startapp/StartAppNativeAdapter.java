/*
 * Loads a batch of StartApp native ads and hands each one to the shared native adapter. initialize
 * creates the StartApp loader. setAdSize can pick the bitmap size closest to the requested
 * dimensions. ensureNotDestroyed starts a tracked request and loads adCount ads with that size and
 * the global targeting, using this object as the callback. A successful load wraps every returned
 * ad with its position and reports receipt once. An empty result or a failed load is reported
 * through the tracker as a failure.
 */
package com.dalrito.adboost.startapp;

import android.content.Context;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class StartAppNativeAdapter extends NetworkAdapter2 implements AdEventListener {
    private NativeAdPreferences.NativeAdBitmapSize imageSize;
    private StartAppNativeAd nativeAd;

    @Override
    public void initialize(Context ctx) {
        super.initialize(ctx);
        nativeAd = new StartAppNativeAd(context);
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.StartApp;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void setAdSize(int width, int height) {
        super.setAdSize(width, height);
        // Averages width and height, then picks the first size whose midpoint with the next size
        // exceeds that average. The midpoints are 86, 125 and 245. For example, 120x80 averages
        // 100, which is not under 86 but is under 125, so the result is SIZE100X100. Any average
        // of 245 or more gives SIZE340X340.
        int averageSize = (width + height) / 2;
        int[] sizes = {72, 100, 150, 340};
        NativeAdPreferences.NativeAdBitmapSize[] convert = {
            NativeAdPreferences.NativeAdBitmapSize.SIZE72X72,
            NativeAdPreferences.NativeAdBitmapSize.SIZE100X100,
            NativeAdPreferences.NativeAdBitmapSize.SIZE150X150,
            NativeAdPreferences.NativeAdBitmapSize.SIZE340X340
        };
        // The loop stops one short of the end because each size is compared with the next one.
        for (int i = 0; i < sizes.length-1; ++i) {
            if (averageSize < (sizes[i] + sizes[i+1])/2) {
                this.imageSize = convert[i];
                break;
            }
            else
                this.imageSize = convert[i+1];
        }
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);

        NativeAdPreferences preferences = new NativeAdPreferences()
            .setAdsNumber(adCount)
            .setAutoBitmapDownload(false);
        // If no size was chosen, StartApp's default size is read back, so the wrappers still know
        // which icon size to report.
        if (this.imageSize != null)
            preferences.setImageSize(this.imageSize);
        else
            this.imageSize = preferences.getImageSize();
        StartAppAdapter.applyTargeting(preferences, settings);

        nativeAd.loadAd(preferences, this);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
        // An empty or missing result counts as a no-fill failure.
        if (ads == null || ads.isEmpty()) {
            tracker.adFailed(new AdError[]{new AdError(AdNet.StartApp, ErrorReason.NO_FILL, null, null)});
            return;
        }
        // Each wrapper gets its zero-based position in the batch and the bitmap size used for this
        // request.
        int index = 0;
        for (NativeAdDetails details : ads) {
            addNativeAd(new StartAppNativeAdWrapper(details, tracker, imageSize, index));
            ++index;
        }
        // Receipt is reported once, after all wrappers have been added.
        tracker.adReceived();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // The failure reason and message are read from the loader object rather than from the
        // callback's Ad argument.
        AdError[] error = {new AdError(AdNet.StartApp, StartAppAdapter.toErrorReason(nativeAd), null, nativeAd.getErrorMessage())};
        tracker.adFailed(error);
    }


}
