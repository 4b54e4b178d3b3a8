package com.dalrito.adboost;

import android.app.Activity;
import android.content.Context;

import com.dalrito.adboost.a.AdEventReceiver;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.impl.MediationManager;
import com.dalrito.sdk.Analytics;
import com.dalrito.sdk.ConfigLoader;
import com.privito.insights.EventTracker;
import com.privito.insights.PrivitoInsights;
import com.privito.insights.PrivitoService;

import java.util.ArrayList;
import java.util.List;

/**
 * General AdBoost settings for the current app.
 */
public class AdBoost {

    public final static String VERSION = "1.6.20";

    private final static List<Activity> startedActivities = new ArrayList<Activity>();

    public static boolean appStarted(Activity activity)
            throws NullPointerException, IllegalStateException, SecurityException {
        boolean serviceStarded = PrivitoInsights.appStarted(activity);
        Analytics.register(new AdEventReceiver(activity.getApplicationContext()));
        AdSettingsHolder.loadSettings(activity);
        LocationProvider.init(activity);
        MediationManager.init(activity, ConfigLoader.load(activity));
        MediationManager.getInstance().resumeUpdates();
        if(!startedActivities.contains(activity)) {
            startedActivities.add(activity);
        }
        return  serviceStarded;
    }

    /**
     * Stops the SDK and pauses mediation updates once no started activity is left.
     */
    public static void appClosed(Activity activity) throws NullPointerException {
        startedActivities.remove(activity);
        if(startedActivities.isEmpty()) {
            PrivitoInsights.appClosed(activity);
            MediationManager.getInstance().pauseUpdates();
        }
    }

    public static void initAdNet(AdNet net, Object... settings) {
        NetworkAdapter.getAdapter(net).onEvent(settings);
    }

    public static void enableTestMode(AdNet adNet, String placement) {
        NetworkAdapter.getAdapter(adNet).setTestMode(placement);
    }

    public static void enableTestMode(AdNet adNet) {
        enableTestMode(adNet, null);
    }

    public static void enableTestMode() {
        enableTestMode(AdNet.DYNAMIC);
    }

    public static boolean isServiceProcess(Context context) {
        return PrivitoService.isServiceProcess(context);
    }

    public static EventTracker getEventTracker() {
        return PrivitoInsights.getEventTracker();
    }


    private AdBoost() {}
}
