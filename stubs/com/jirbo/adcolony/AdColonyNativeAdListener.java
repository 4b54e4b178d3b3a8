// Stand-in for the AdColony SDK's native video listener (com.jirbo.adcolony): a = started, b = finished.
package com.jirbo.adcolony;

public interface AdColonyNativeAdListener
{
    void a(boolean expanded, AdColonyNativeAdView ad);

    void b(boolean expanded, AdColonyNativeAdView ad);
}
