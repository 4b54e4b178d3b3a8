// Stand-in for the InMobi SDK's native ad (com.inmobi.ads): loads a plain ad as JSON content.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNative {
    private final NativeAdListener listener;
    private String content;

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                content = new JSONObject().put("title", "InMobi ad")
                        .put("description", "An ad from the InMobi stand-in.").put("cta", "Open").toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onAdLoadSucceeded(this);
        });
    }

    public Object getAdContent() {
        return content;
    }

    public static void bind(View view, InMobiNative ad) {
        ad.listener.onAdDisplayed(ad);
    }

    public static void unbind(View view) {
    }

    public void reportAdClickAndOpenLandingPage(Map<String, String> params) {
        listener.onUserLeftApplication(this);
    }

    public interface NativeAdListener {
        void onAdDismissed(InMobiNative ad);

        void onAdDisplayed(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiNative ad);

        void onUserLeftApplication(InMobiNative ad);
    }
}
