// Stand-in for Facebook Audience Network's native ads manager (com.facebook.ads): loads plain ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final int count;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            for (int i = 0; i < count; i++) ads.add(new NativeAd());
            if (listener != null) listener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.remove(0);
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
