package com.dalrito.adboost.mediation.dalrito;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.privito.sdk.banner.NativeAd;
import com.privito.sdk.mediation.NativeAdData;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NativeAdViewAssets;

/**
 * A Dalrito native ad by ad place id (the app key). The SDK loads one ad; once loaded it is
 * rendered into a frame of its own, which hands its content to renderAdView. The context must be
 * an Activity.
 */
public class DalritoNativeAdapter extends NetworkAdapter2 implements NativeAdRenderer {

    private NativeAd ad;
    private DalritoNativeAd loaded;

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
        if (ad == null) {
            ad = new NativeAd((Activity) context, appKey, this, new DalritoCallback(tracker) {
                @Override
                public void onAdLoaded() {
                    ad.renderAdView(new FrameLayout(context));
                    super.onAdLoaded();
                }

                @Override
                public void onAdClicked() {
                    loaded.reporter.adClicked();
                }
            });
        }
        ad.loadAd();
    }

    @Override
    public NativeAdViewAssets renderAdView(View view, NativeAdData.AdData adData) {
        loaded = new DalritoNativeAd(adData, (ViewGroup) view, tracker, 0);
        addNativeAd(loaded);
        return new NativeAdViewAssets.Builder().build();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ad != null) ad.onDestroy();
    }
}
