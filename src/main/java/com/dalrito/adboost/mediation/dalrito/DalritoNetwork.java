package com.dalrito.adboost.mediation.dalrito;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;

/**
 * Dalrito network: banners, interstitials (full page and video) and native ads by ad place id.
 */
public class DalritoNetwork extends NetworkAdapter {

    public DalritoNetwork() {
        super(AdNet.Dalrito);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new DalritoBannerAdapter();
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new DalritoInterstitialAdapter();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new DalritoNativeAdapter();
    }
}
