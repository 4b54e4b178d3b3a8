/*
 * Holds the AdBuddiz setup shared by every adapter in the process. The static initialized flag
 * lets only the first publisher key reach AdBuddiz.setPublisherKey, whether it arrives through
 * loadConfig, onEvent or AdBuddizInterstitial.setPlacement, and later keys are ignored. Test mode
 * is switched on only after that first key has been set; before then, a warning is logged instead.
 */
package com.dalrito.adboost.network.adbuddiz;

import android.content.Context;
import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBuddizSdk extends NetworkAdapter {

    static boolean initialized = false;

    // Methods
    static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(String adKey) {
        if (!initialized) {
            AdBuddiz.setPublisherKey(adKey);
            initialized = true;
        }
    }

    @Override
    public void setTestMode(String placement) {
        if (!isInitialized())
            Log.w(
                    "AdBoost",
                    String.format("%s on AdBuddiz was called before initializing with AdBoost.initAdNet. Ignoring!",
                            "enableTestMode"));
        else
            AdBuddiz.setTestModeActive();
    }

    public AdBuddizSdk() {
        super(AdNet.AdBuddiz);
    }

    @Override
    public void onEvent(Object... objects) {
        // onEvent expects the publisher key as its first argument, and a non-String value in that
        // position fails the cast.
        AdBuddizSdk.initialize((String) objects[0]);
    }

    @Override
    public void loadConfig(Context ctx, JSONObject cfg) throws JSONException {
        super.loadConfig(ctx, cfg);
        // Reads the key from the "publisher key" entry; if that entry is missing, getString throws
        // JSONException to the caller.
        AdBuddizSdk.initialize(cfg.getString("publisher key"));
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return null;
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new AdBuddizInterstitial();
    }
}
