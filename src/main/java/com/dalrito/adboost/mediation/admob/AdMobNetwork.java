package com.dalrito.adboost.mediation.admob;

import android.content.Context;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdMob network: interstitials only. The configuration must hold the AdMob "App ID".
 */
public class AdMobNetwork extends NetworkAdapter {

    public AdMobNetwork() {
        super(AdNet.AdMob);
    }

    @Override
    public void loadConfig(Context context, JSONObject jConfig) throws JSONException {
        super.loadConfig(context, jConfig);
        MobileAds.initialize(context, jConfig.getString("App ID"));
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return null;
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new AdMobInterstitialAdapter();
    }
}
