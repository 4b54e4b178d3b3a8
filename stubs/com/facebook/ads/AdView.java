// Stand-in for Facebook Audience Network's banner view (com.facebook.ads): loads a plain ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            setText("Facebook ad");
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
