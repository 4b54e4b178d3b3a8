package com.privito.sdk.mediation;

import android.view.ViewGroup;

/**
 * Common interface of the ad network adapters. Depending on ad network capabilities an adapter implements
 * `StandardMediationAdapter`, `FullscreenMediationAdapter`, `VideoMediationAdapter` and(or) `NativeMediationAdapter`,
 * which are built by a `MediationConfig`.
 */
public interface MediationAdapter {
    void loadAd();

    /**
     * MediationChain always passes AdapterStatus.ERROR here.
     */
    void interruptLoadAd(final AdapterStatus status);

    void showAd();

    void invalidateAd();

    void renderAdView(ViewGroup viewGroup);

    void onActivityResumed();

    void onActivityPaused();

    void onActivityDestroyed();
}
