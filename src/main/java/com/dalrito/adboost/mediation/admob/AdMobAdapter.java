package com.dalrito.adboost.mediation.admob;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

/**
 * Registers AdMob when the Google Mobile Ads SDK is in the app.
 */
public class AdMobAdapter implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        return className.startsWith("com.google.android.gms.ads") ? new AdMobNetwork() : null;
    }
}
