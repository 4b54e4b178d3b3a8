// Stand-in for the StartApp SDK's full-screen ad (com.startapp.android.publish): loads a plain ad.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.model.AdPreferences;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL
    }

    public boolean loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onReceiveAd(this);
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!ready) {
            notDisplayedReason = AdDisplayListener.NotDisplayedReason.AD_NOT_READY;
            listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        listener.adDisplayed(this);
        return true;
    }
}
