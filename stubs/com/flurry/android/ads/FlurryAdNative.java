// Stand-in for the Flurry ads SDK's native ad (com.flurry.android.ads): fetches a plain text ad.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FlurryAdNative {
    private final Map<String, FlurryAdNativeAsset> assets = new HashMap<String, FlurryAdNativeAsset>();
    private FlurryAdNativeListener listener;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            assets.put("headline", new FlurryAdNativeAsset("Flurry ad"));
            assets.put("summary", new FlurryAdNativeAsset("An ad from the Flurry stand-in."));
            assets.put("callToAction", new FlurryAdNativeAsset("Open"));
            if (listener != null) listener.onFetched(this);
        });
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return assets.get(name);
    }

    public void setTrackingView(View view) {
        trackingView = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(this);
        });
    }

    public void removeTrackingView() {
        if (trackingView != null) trackingView.setOnClickListener(null);
        trackingView = null;
    }
}
