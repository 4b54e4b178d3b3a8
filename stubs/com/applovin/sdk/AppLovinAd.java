// Stand-in for the AppLovin SDK's ad (com.applovin.sdk): a plain, non-video ad.
package com.applovin.sdk;

public class AppLovinAd {
    private final long id;

    AppLovinAd(long id) {
        this.id = id;
    }

    public long getAdIdNumber() {
        return id;
    }

    public boolean isVideoAd() {
        return false;
    }
}
