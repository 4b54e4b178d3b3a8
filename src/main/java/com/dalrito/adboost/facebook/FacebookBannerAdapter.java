/*
 * Serves Facebook banners through BannerAdapter. load must come first, because it builds the
 * AdView at a size chosen from the screen, creates the tracker and connects the two through
 * FacebookBannerAdListener. ensureNotDestroyed then registers test devices, starts a tracked
 * request and asks the AdView to load. createView returns that same view.
 */
package com.dalrito.adboost.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter extends BannerAdapter {

    private AdView adView;

    @Override
    public void load(Context context, String placementId) {
        adView = new AdView(context, placementId, chooseAdSize(context.getResources()));
        tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, context);
        adView.setAdListener(new FacebookBannerAdListener(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Facebook;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();

        // Registers the configured test devices with the Facebook SDK before each request.
        FacebookNetwork.getMockFailNetworks(adView.getContext());
        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        adView.loadAd();
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check covers destroy being called before load has created the view.
        if (adView != null) adView.destroy();
    }

    private AdSize chooseAdSize(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Using the shorter side keeps the choice the same in both orientations. 1080x1920 px at
        // density 3.0 gives 360 dp and the 50-high banner, while 1600x2560 px at 2.0 gives 800 dp
        // and the 90-high banner.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels);
        // smallest screen side in dp
        float width = size / metrics.density;
        return width >= 600 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
    }

}
