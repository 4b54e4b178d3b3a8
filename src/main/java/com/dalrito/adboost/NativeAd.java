package com.dalrito.adboost;

import android.content.Context;

import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;

import java.util.Collection;

public class NativeAd {

    private NetworkAdapter2 adapter;

    /**
     * Basic NativeAd constructor.
     *
     * @param context Context to be associated with NativeAd.
     * @param adNet Ad network to show NativeAds with.
     * @param adCount The requested amount of native ads
     */
    public NativeAd(Context context, AdNet adNet, String appKey, int adCount) {
        this.adapter = NetworkAdapter.getAdapter(adNet).getNativeAdapter();
        this.adapter.initialize(context);
        this.adapter.setAppKey(appKey);
        this.adapter.setAdCount(adCount);
    }

    public NativeAd(Context context, AdNet adNet, int adCount) {
        this(context, adNet, null, adCount);
    }

    /**
     * Constructor to enable usage of code-driven ads with {@link AdNet#DYNAMIC}.
     */
    public NativeAd(Context context, int adCount) {
        this(context, AdNet.DYNAMIC, adCount);
    }

    /**
     * @return the associated ad network for this ad
     */
    public AdNet getAdNet() {
        return adapter.getNetwork();
    }

    public void setRequestIconSize(int width, int height) {
        adapter.setAdSize(width, height);
    }

    public void setRequestCoverImageSize(int width, int height) {
        adapter.setMaxAdSize(width, height);
    }

    /**
     * Initiates a load of the ad.
     *
     * @see #destroy()
     */
    public void loadAd() {
        adapter.ensureNotDestroyed();
    }

    /**
     * @return {@code true} iff there is an ad loaded and ready to be shown
     */
    public boolean isReady() {
        return adapter.hasNativeAds();
    }

    public Collection<NativeAdComponents> getLoadedAds() {
        return adapter.getNativeAds();
    }

    /**
     * Cleans up ad resources associated with current native ad.
     *
     * <strong>Note:</strong> From now on, the NativeAd must not be reused once destroy was called on it.
     */
    public void destroy() {
        adapter.destroy();
    }

    /**
     * Associates NativeAd with given listener.
     *
     * @param listener the implementation of {@link IAdListener} which will be notified on this NativeAd lifecycle states
     */
    public void setListener(IAdListener listener) {
        adapter.setListener(listener);
    }
}
