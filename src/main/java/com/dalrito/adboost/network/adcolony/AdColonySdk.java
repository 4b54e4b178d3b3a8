/*
 * Configures AdColony once per process from the network config. loadConfig reads the app ID and
 * store, builds the metadata string and passes it, along with every configured zone ID, to
 * initialize; the static flag there lets only the first call reach g.a. onEvent offers the same
 * entry with four ordered arguments: context, metadata, app ID and zone IDs. Interstitials are
 * supported, and createBannerAdapter returns null.
 */
package com.dalrito.adboost.network.adcolony;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.jirbo.adcolony.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonySdk extends NetworkAdapter {

    private static boolean initialized = false;

    public static void initialize(Context ctx, String metaData, String appId, String[] zoneIds) {
        if (!initialized) {
            // initialize needs an Activity as its context, and any other Context makes this cast
            // throw ClassCastException.
            g.a((Activity) ctx, metaData, appId, zoneIds);
            initialized = true;
        }
    }

    @Override
    public void onEvent(Object... objects) {
        AdColonySdk.initialize((Context) objects[0], (String) objects[1], (String) objects[2],
                (String[]) objects[3]);
    }

    @Override
    public void loadConfig(Context ctx, JSONObject cfg) throws JSONException {
        super.loadConfig(ctx, cfg);
        String appId = cfg.getString("App ID");
        String appStore = cfg.getString("App Store");
        String appVersion = "";
        try {
            // For example, a versionName of "2.1" with store "google" gives
            // "version:2.1,store:google". If the package lookup fails, the exception is dropped
            // and the version keeps its initial value.
            appVersion = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String metaData = String.format("version:%s,store:%s", appVersion, appStore);
        AdColonySdk.initialize(ctx, metaData, appId, getZoneIds());
    }

    /**
     * Gathers the banner, interstitial and native IDs in that order, skipping nulls; if only an
     * interstitial ID "z1" is set, the result is ["z1"].
     */
    private String[] getZoneIds() {
        List<String> zoneIds = new ArrayList<String>();
        if (this.bannerId != null)
            zoneIds.add(this.bannerId);
        if (this.interstitialId != null)
            zoneIds.add(this.interstitialId);
        if (this.nativeId != null)
            zoneIds.add(this.nativeId);
        return zoneIds.toArray(new String[zoneIds.size()]);
    }

    protected AdColonySdk() {
        super(AdNet.AdColony);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return null;
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new AdColonyInterstitial();
    }
}
