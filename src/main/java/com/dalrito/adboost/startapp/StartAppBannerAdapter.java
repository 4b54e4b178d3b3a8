/*
 * Adapts a StartApp banner to the shared banner adapter. load reads the global ad settings and
 * applies them as StartApp targeting. It then creates both the banner view and its event reporter.
 * It must therefore run before setListener or ensureNotDestroyed, which use that reporter.
 * ensureNotDestroyed starts a tracked request and attaches the banner listener.
 */
package com.dalrito.adboost.startapp;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.model.AdPreferences;

public class StartAppBannerAdapter extends BannerAdapter {
    private Banner banner;
    private StartAppBannerListener listener;
    private AdSettings2 targeting;

    @Override
    public void load(Context ctx, String appId) {
        // A non-null ID is only logged as a warning and is otherwise unused.
        if (appId != null)
            Log.w("AdBoost", String.format("StartApp app ID should be defined in AdBoost.initAdNet, but attempted to init explicitly with '%s'. Ignoring.", appId));
        // The settings are kept, so each later tracked request reports the same targeting that
        // built the banner.
        targeting = AdSettingsHolder.getSettings();

        AdPreferences adPreferences = new AdPreferences();
        StartAppAdapter.applyTargeting(adPreferences, targeting);

        banner = new Banner(ctx, adPreferences);

        this.tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, ctx);
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.StartApp;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        tracker.startRequest(targeting);
        // The listener is created on the first call only; later calls start a new tracked request
        // but reuse it.
        if (this.listener == null) {
            this.listener = new StartAppBannerListener(tracker);
            banner.setBannerListener(this.listener);
        }
    }

    @Override
    public View createView() {
        // Returns the banner built in load, or null if load has not run.
        return banner;
    }

}
