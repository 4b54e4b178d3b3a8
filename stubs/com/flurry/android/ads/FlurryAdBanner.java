// Stand-in for the Flurry ads SDK's banner (com.flurry.android.ads): shows a plain ad in its container.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlurryAdBanner {
    private final Context context;
    private final ViewGroup container;
    private FlurryAdBannerListener listener;
    private boolean destroyed;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
        this.context = context;
        this.container = container;
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void fetchAndDisplayAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (listener != null) listener.onFetched(this);
            TextView ad = new TextView(context);
            ad.setText("Flurry ad");
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onClicked(this);
            });
            container.removeAllViews();
            container.addView(ad);
            if (listener != null) listener.onRendered(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        container.removeAllViews();
    }
}
