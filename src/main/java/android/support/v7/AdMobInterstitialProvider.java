package android.support.v7;

import android.app.Activity;
import android.content.Context;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialProvider implements InterstitialProvider {

    private static final String TAG = AdMobInterstitialProvider.class.getSimpleName();

    /**
     * Static and shared, so each new instance replaces it with its own application context.
     */
    private static Context appContext = null;

    private InterstitialAd interstitial;

    public AdMobInterstitialProvider(Activity activity, ExtendedAdListener listener) {
        appContext = activity.getApplicationContext();
        interstitial = new InterstitialAd(appContext);
        interstitial.setAdUnitId(appContext.getString(R.string.admob_china_interstitial_unit_id));
        interstitial.setAdListener(new ListenerAdapter(listener));
    }

    @Override
    public boolean isLoaded() {
        boolean res = false;
        if (interstitial != null) {
            res = interstitial.isLoaded();
        }
        return res;
    }

    @Override
    public void load() {
        if (interstitial != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }

    @Override
    public boolean show(Activity activity) {
        boolean shown = false;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            shown = true;
        }
        return shown;
    }

    @Override
    public void destroy() {

    }

    private static class ListenerAdapter extends AdListener {

        private ExtendedAdListener listener = null;

        public ListenerAdapter(ExtendedAdListener listener) {
            // Null is rejected here, so the null checks in the callbacks always pass.
            if (listener == null) {
                throw new NullPointerException(AdMobInterstitialProvider.TAG + ": listener can't be null!");
            }

            this.listener = listener;
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (listener != null) {
                // The AdMob error code is wrapped in an exception for the listener.
                listener.onAdFailedToLoad(new Exception("AdMob onInterstitialFailed, error code: " + errorCode));
            }
        }

        @Override
        public void onAdLeftApplication() {
            Logger.info(AdMobInterstitialProvider.appContext, AdMobInterstitialProvider.TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            // Opening is reported to the listener as the ad being shown.
            if (listener != null) {
                listener.onAdShown("Admob");
            }
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }
}
