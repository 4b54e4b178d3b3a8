// Stand-in for the InMobi SDK's banner view (com.inmobi.ads): loads a plain ad.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Map;

public class InMobiBanner extends TextView {
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdInteraction(this, null);
        });
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("InMobi ad");
            if (listener != null) listener.onAdLoadSucceeded(this);
        });
    }

    public interface BannerAdListener {
        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);

        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiBanner ad);

        void onAdDismissed(InMobiBanner ad);

        void onUserLeftApplication(InMobiBanner ad);

        void onAdDisplayed(InMobiBanner ad);

        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards);
    }
}
