/*
 * Shows Flurry banners inside a FrameLayout that the adapter owns. load must run first because it
 * creates the container, the banner and the event tracker. ensureNotDestroyed then starts a
 * request, applies targeting and fetches and displays an ad, and the banner's listener reports the
 * outcome through the tracker.
 */
package com.dalrito.adboost.flurry;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdTargeting;

public class FlurryBannerAd extends BannerAdapter {
    private FlurryAdBanner banner;
    private FrameLayout container;

    @Override
    public void load(Context context, String placement) {
        // The container exists before any ad does, so createView can return it at once, and the
        // banner draws into it when an ad arrives.
        container = new FrameLayout(context);
        banner = new FlurryAdBanner(context, container, placement);

        tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, context);
        // Callbacks go to the tracker, which setListener later points at the caller's listener.
        banner.setListener(new FlurryBannerListener(tracker));
    }

    /**
     * Uses the tracker built in load, so load must be called first.
     */
    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public View createView() {
        return container;
    }

    /**
     * Each call starts a new tracked request and a new fetch on the same banner object, with
     * targeting read from the current global settings.
     */
    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();

        AdSettings2 settings = AdSettingsHolder.getSettings();

        // The request is recorded before the fetch starts, so a fast callback comes after its
        // start.
        tracker.startRequest(settings);

        FlurryAdTargeting targeting = FlurryAdapter.buildTargeting(settings);
        banner.setTargeting(targeting);

        banner.fetchAndDisplayAd();
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Flurry;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Requires load to have run, because banner is created there.
        banner.destroy();
    }
}
