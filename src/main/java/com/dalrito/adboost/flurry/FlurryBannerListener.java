/*
 * Connects Flurry banner callbacks to the library's ad listener. Clicks, fetches and errors are
 * passed on. Errors are wrapped into a one-element AdError array, and every other callback is
 * ignored.
 */
package com.dalrito.adboost.flurry;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.IAdListener;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;

public class FlurryBannerListener implements FlurryAdBannerListener {
    private IAdListener listener;

    public FlurryBannerListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAppExit(FlurryAdBanner flurryAdBanner) {
    }

    @Override
    public void onClicked(FlurryAdBanner flurryAdBanner) {
        listener.adClicked();
    }

    @Override
    public void onCloseFullscreen(FlurryAdBanner flurryAdBanner) {
    }

    @Override
    public void onError(FlurryAdBanner flurryAdBanner, FlurryAdErrorType flurryAdErrorType, int i) {
        AdError error = FlurryAdapter.toAdError(flurryAdErrorType, i);
        listener.adFailed(new AdError[]{error});
    }

    @Override
    public void onFetched(FlurryAdBanner flurryAdBanner) {
        // Reports receipt when the ad is fetched, not when it is rendered.
        listener.adReceived();
    }

    @Override
    public void onRendered(FlurryAdBanner flurryAdBanner) {
    }

    @Override
    public void onShowFullscreen(FlurryAdBanner flurryAdBanner) {
    }

    @Override
    public void onVideoCompleted(FlurryAdBanner flurryAdBanner) {
    }
}
