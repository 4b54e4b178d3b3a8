package android.support.v7;

import android.app.Activity;
import android.content.Context;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class dl implements InterstitialProvider {

    private static final String a_3 = dl.class.getSimpleName();

    /**
     * Static and shared, so each new instance replaces it with its own application context.
     */
    private static Context b = null;

    private InterstitialAd c;

    public dl(Activity activity, ExtendedAdListener listener) {
        b = activity.getApplicationContext();
        c = new InterstitialAd(b);
        c.setAdUnitId(b.getString(R.string.admob_china_interstitial_unit_id));
        c.setAdListener(new a(listener));
    }

    @Override
    public boolean isLoaded() {
        boolean res = false;
        if (c != null) {
            res = c.isLoaded();
        }
        return res;
    }

    @Override
    public void load() {
        if (c != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            c.loadAd(adRequest);
        }
    }

    @Override
    public boolean show(Activity activity) {
        boolean shown = false;
        if (c != null && c.isLoaded()) {
            c.show();
            shown = true;
        }
        return shown;
    }

    @Override
    public void destroy() {

    }

    private static class a extends AdListener {

        private ExtendedAdListener a_3 = null;

        public a(ExtendedAdListener listener) {
            // Null is rejected here, so the null checks in the callbacks always pass.
            if (listener == null) {
                throw new NullPointerException(dl.a_3 + ": listener can't be null!");
            }

            a_3 = listener;
        }

        @Override
        public void onAdClosed() {
            if (a_3 != null) {
                a_3.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (a_3 != null) {
                // The AdMob error code is wrapped in an exception for the listener.
                a_3.onAdFailedToLoad(new Exception("AdMob onInterstitialFailed, error code: " + errorCode));
            }
        }

        @Override
        public void onAdLeftApplication() {
            Logger.info(dl.b, dl.a_3, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            // Opening is reported to the listener as the ad being shown.
            if (a_3 != null) {
                a_3.onAdShown("Admob");
            }
        }

        @Override
        public void onAdLoaded() {
            if (a_3 != null) {
                a_3.onAdLoaded();
            }
        }
    }
}
