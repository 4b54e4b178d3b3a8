/*
 * Wraps an InMobi banner view for the mediation layer. load builds the banner from a numeric
 * placement, sizes it to a fixed ad size and attaches a listener that forwards SDK events to an
 * AdEventReporter; ensureNotDestroyed then starts the tracked request, applies targeting and loads
 * the banner. load must run before setListener, ensureNotDestroyed or createView, since they use
 * the banner and tracker it creates.
 */
package com.dalrito.adboost.inmobi;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.inmobi.ads.InMobiBanner;

public class InMobiBannerAdapter extends BannerAdapter {
    private InMobiBanner banner;

    @Override
    public void load(Context applicationContext, String placement) {
        // A placement that is not a decimal number is logged, and the banner is still created with
        // id 0.
        long placementId = 0;
        try {
            placementId = Long.parseLong(placement);
        } catch (NumberFormatException e) {
            Log.e("AdBoost", "Invalid placementId configured for " + getNetwork() + " banner: '" + placement + "'. Should be a decimal number.");
        }
        banner = new InMobiBanner(applicationContext, placementId);
        resizeBanner();
        tracker = new AdEventReporter(getNetwork(), AdFormat.BANNER, applicationContext);
        banner.setListener(new BannerListener2(tracker));
    }


    @Override
    public AdNet getNetwork() {
        return AdNet.InMobi;
    }

    /**
     * Picks 468x60 dp when the screen is at least 468 dp wide, and 320x50 dp otherwise, then
     * converts to pixels; for example, 1080 px at density 2.625 is about 411 dp, so the banner
     * becomes 840x131 px.
     */
    private void resizeBanner() {
        DisplayMetrics dm = banner.getResources().getDisplayMetrics();
        float widthDp = dm.widthPixels / dm.density;
        int widthPixels;
        int heightPixels;
        if (widthDp >= 468) {
            // large banner
            widthPixels = Math.round(468 * dm.density);
            heightPixels = Math.round(60 * dm.density);

        } else {
            // small banner
            widthPixels = Math.round(320 * dm.density);
            heightPixels = Math.round(50 * dm.density);
        }

        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        // Without existing params, new FrameLayout params centre the banner horizontally; existing
        // params keep their type and gravity and only get the new size.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(widthPixels, heightPixels, Gravity.CENTER_HORIZONTAL);
        } else {
            lp.width = widthPixels;
            lp.height = heightPixels;
        }

        banner.setLayoutParams(lp);
    }

    @Override
    public void setListener(IAdListener adListener) {
        tracker.setListener(adListener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        AdSettings2 settings = AdSettingsHolder.getSettings();
        // The request is recorded with the tracker before targeting is pushed to the SDK and the
        // banner starts loading.
        tracker.startRequest(settings);
        InMobiNetwork.applyTargeting(settings);
        banner.load();
    }

    @Override
    public View createView() {
        return banner;
    }

}
