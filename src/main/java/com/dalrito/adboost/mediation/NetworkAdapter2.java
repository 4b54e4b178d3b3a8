/*
 * Collects native ads for an ad network and reports each one through the tracker inherited from
 * BaseAd. initialize must run first, since it stores the context and builds the tracker that
 * addNativeAd writes the sort order and advertiser into. The setters only store the key, count and
 * size limits for subclasses to read. Ads accumulate in nativeAds until ensureNotDestroyed empties
 * it, and getNativeAds hands out a copy so callers cannot change the stored collection.
 */
package com.dalrito.adboost.mediation;

import android.content.Context;

import com.dalrito.adboost.NativeAdComponents;
import com.dalrito.adboost.a.AdFormat;

import java.util.ArrayList;
import java.util.Collection;

public abstract class NetworkAdapter2 extends BaseAd {

    // Attributes
    protected Context context;
    protected String appKey;
    protected int adCount;
    protected int adWidth;
    protected int adHeight;
    protected int maxWidth;
    protected int maxHeight;
    protected Collection<NativeAdComponents> nativeAds = new ArrayList<NativeAdComponents>();

    public void initialize(Context context) {
        this.context = context;
        this.tracker = new AdEventReporter(getNetwork(), AdFormat.NATIVE, this.context);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public boolean hasNativeAds() {
        return !nativeAds.isEmpty();
    }

    public void setAdSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    public void setMaxAdSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    @Override
    public void ensureNotDestroyed() {
        // The stored ads are dropped before the base check runs, so hasNativeAds reports false
        // from then on.
        nativeAds.clear();
        super.ensureNotDestroyed();
    }

    public Collection<NativeAdComponents> getNativeAds() {
        return new ArrayList<NativeAdComponents>(nativeAds);
    }

    protected void addNativeAd(NativeAd2 nativeAd) {
        // The current adCount is recorded as the sort order of every ad added.
        tracker.setSortOrder(adCount);
        tracker.setExtra(nativeAd.fetchAdvertiser());
        nativeAds.add(new NativeAdComponents(nativeAd));
    }
}
