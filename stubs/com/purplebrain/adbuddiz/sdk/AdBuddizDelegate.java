// Stand-in for the AdBuddiz SDK's delegate (com.purplebrain.adbuddiz.sdk).
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
    void didCacheAd();

    void didClick();

    void didFailToShowAd(AdBuddizError error);

    void didHideAd();

    void didShowAd();
}
