// Stand-in for the Flurry ads SDK's interstitial (com.flurry.android.ads): fetches a plain ad.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {
    private FlurryAdInterstitialListener listener;
    private boolean ready;
    private boolean destroyed;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener != null) listener.onFetched(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        if (!ready) return;
        ready = false;
        if (listener != null) {
            listener.onDisplay(this);
            listener.onRendered(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
