// Stand-in for the MoPub SDK's interstitial (com.mopub.mobileads): loads a plain ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private String keywords;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null) {
                listener.onInterstitialFailed(this, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            ready = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) return false;
        ready = false;
        if (listener != null) listener.onInterstitialShown(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialShown(MoPubInterstitial interstitial);
    }
}
