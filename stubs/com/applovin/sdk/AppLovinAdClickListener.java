// Stand-in for the AppLovin SDK's listener AppLovinAdClickListener (com.applovin.sdk).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
