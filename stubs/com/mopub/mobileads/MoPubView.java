// Stand-in for the MoPub SDK's banner view (com.mopub.mobileads): loads a plain ad.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MoPubView extends TextView {
    private BannerAdListener listener;
    private String adUnitId;
    private String keywords;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClicked(this);
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null) {
                listener.onBannerFailed(this, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            setText("MoPub ad");
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface BannerAdListener {
        void onBannerClicked(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerLoaded(MoPubView banner);
    }
}
