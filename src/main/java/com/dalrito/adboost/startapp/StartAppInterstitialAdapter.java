/*
 * Adapts StartApp's full-screen ad to the shared interstitial adapter. setActivity must come
 * first, because it creates the StartApp ad object, the event reporter and the listener. The load,
 * show and setListener paths all depend on those. loadSubType maps the requested sub type to a
 * StartApp ad mode and starts a tracked request with the current settings. It then loads with
 * those settings as targeting. show displays through the same listener, so load and display events
 * reach one reporter.
 */
package com.dalrito.adboost.startapp;

import android.app.Activity;
import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial.SubType;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class StartAppInterstitialAdapter extends InterstitialAdapter {
    /**
     * Only these three sub types are offered, and the set is unmodifiable, so callers cannot
     * change it.
     */
    private static final Set<SubType> SUPPORTED_SUBTYPES = Collections.unmodifiableSet(EnumSet.of(SubType.AUTOMATIC, SubType.FULL_PAGE, SubType.APPS));

    private StartAppAd startAppAd;
    private StartAppInterstitialListener listener;

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        this.startAppAd = new StartAppAd(this.activity);
        tracker = new AdEventReporter(getNetwork(), AdFormat.INTERSTITIAL, this.activity);
        this.listener = new StartAppInterstitialListener(tracker);
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.StartApp;
    }

    @Override
    public void setPlacement(String placement) {
        // The placement is not used; a non-null value is only logged.
        if (placement != null)
            Log.w("AdBoost", String.format("StartApp app ID should be defined in AdBoost.initAdNet, but attempted to init explicitly with '%s'. Ignoring.", placement));
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public Set<SubType> getSupportedSubTypes() {
        return SUPPORTED_SUBTYPES;
    }

    @Override
    public void loadSubType(SubType subType) {
        super.loadSubType(subType);
        StartAppAd.AdMode adMode;
        switch (subType) {
            case AUTOMATIC:
            // The default shares the AUTOMATIC branch, so any sub type not listed loads in
            // automatic mode.
            default:
                adMode = StartAppAd.AdMode.AUTOMATIC;
                break;
            case FULL_PAGE:
                adMode = StartAppAd.AdMode.FULLPAGE;
                break;
            case APPS:
                // APPS maps to StartApp's offer wall mode.
                adMode = StartAppAd.AdMode.OFFERWALL;
                break;
        }

        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);

        AdPreferences adPreferences = new AdPreferences();
        StartAppAdapter.applyTargeting(adPreferences, settings);

        startAppAd.loadAd(adMode, adPreferences, this.listener);
    }

    @Override
    public boolean isReady() {
        // The null check makes isReady return false when called before setActivity.
        return startAppAd != null && startAppAd.isReady();
    }

    @Override
    public void show() {
        startAppAd.showAd(this.listener);
    }

    @Override
    public Object wrapListener(IAdListener listener) {
        // Builds a new wrapper around the given listener, separate from the one used for load and
        // show.
        return new StartAppInterstitialListener(listener);
    }
}
