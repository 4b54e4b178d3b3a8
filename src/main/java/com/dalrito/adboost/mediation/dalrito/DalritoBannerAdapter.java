package com.dalrito.adboost.mediation.dalrito;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.privito.sdk.banner.StandardAd;

/**
 * A Dalrito standard banner shown in its own frame. The context given to load must be an Activity.
 */
public class DalritoBannerAdapter extends BannerAdapter {

    private FrameLayout container;
    private StandardAd ad;

    @Override
    public void load(Context context, String placementId) {
        container = new FrameLayout(context);
        tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, context);
        ad = new StandardAd((Activity) context, container, placementId, new DalritoCallback(tracker));
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Dalrito;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        tracker.startRequest(AdSettingsHolder.getSettings());
        ad.loadAd();
    }

    @Override
    public View createView() {
        return container;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ad != null) ad.onDestroy();
    }
}
