package com.dalrito.adboost.mediation.dalrito;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.privito.sdk.banner.InterstitialAd;
import com.privito.sdk.banner.VideoAd;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A Dalrito fullscreen ad per placement, or a video ad when VIDEO is loaded. activity must be set
 * before the placement.
 */
public class DalritoInterstitialAdapter extends InterstitialAdapter {

    private static final Set<Interstitial.SubType> supportedSubTypes =
            Collections.unmodifiableSet(EnumSet.of(Interstitial.SubType.AUTOMATIC, Interstitial.SubType.FULL_PAGE,
                    Interstitial.SubType.VIDEO));
    private InterstitialAd ad;
    private VideoAd video;
    private boolean videoLoaded;

    @Override
    public void setPlacement(String placement) {
        super.setPlacement(placement);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, activity);
        ad = new InterstitialAd(activity, this.placement, new DalritoCallback(tracker));
        // The SDK shows an interstitial only once it has been resumed.
        ad.onResume();
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Dalrito;
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        return new DalritoCallback(listener);
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void loadSubType(Interstitial.SubType subType) {
        super.loadSubType(subType);
        tracker.startRequest(AdSettingsHolder.getSettings());
        videoLoaded = resolveSubType(subType) == Interstitial.SubType.VIDEO;
        if (videoLoaded) {
            if (video == null) {
                video = new VideoAd(activity, placement, new DalritoCallback(tracker));
                video.onResume();
            }
            video.loadAd();
        } else {
            ad.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        return videoLoaded ? video.isReady() : ad.isReady();
    }

    @Override
    public void show() {
        if (videoLoaded) video.showAd();
        else ad.showAd();
    }

    @Override
    public Set<Interstitial.SubType> getSupportedSubTypes() {
        return supportedSubTypes;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ad != null) ad.onDestroy();
        if (video != null) video.onDestroy();
    }
}
