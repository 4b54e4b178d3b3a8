// Stand-in for the AppLovin SDK's settings (com.applovin.sdk).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    String autoPreloadTypes;

    public void setAutoPreloadTypes(String types) {
        autoPreloadTypes = types;
    }
}
