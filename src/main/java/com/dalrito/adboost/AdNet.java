package com.dalrito.adboost;

/**
 * Supported third-party ad networks.
 */
public enum AdNet {

    /**
     * Configuration driven ad network option: Usage of this ad network is based on settings in your config.
     */
    DYNAMIC,

    AdMob,
    InMobi,
    @Deprecated
    MMedia,
    MoPub,
    @Deprecated
    Inneractive,
    @Deprecated
    RevMob,
    StartApp,

    @Deprecated
    AirPush,
    @Deprecated
    LeadBolt,
    @Deprecated
    Chartboost,
    @Deprecated
    MdotM,
    @Deprecated
    Appia,

    AdBuddiz,
    @Deprecated
    Vungle,

    @Deprecated
    Amazon,

    Facebook,
    @Deprecated
    PubNative,
    Dalrito,

    Flurry,
    AppLovin,
    AdColony
}
