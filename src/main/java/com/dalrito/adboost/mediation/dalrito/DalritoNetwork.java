package com.dalrito.adboost.mediation.dalrito;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;

/**
 * Dalrito network: banners and interstitials by ad place id.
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
}
