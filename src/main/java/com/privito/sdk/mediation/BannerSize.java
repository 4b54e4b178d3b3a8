package com.privito.sdk.mediation;

/**
 * A null size makes AdRequestData.Builder.build return null, which stops client-ad adapter
 * creation.
 */
public enum BannerSize {
    /**
     * Standard banner size
     */
    BANNER_SIZE_320x50,
    /**
     * Larger version of the standard banner size
     */
    BANNER_SIZE_728x90,
    /**
     * Interstitial banner is displayed over another content
     */
    BANNER_SIZE_INTERSTITIAL;
}
