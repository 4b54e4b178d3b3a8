// Stand-in for the AdColony SDK's public entry point (com.jirbo.adcolony).
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony
{
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
    {
        g.a(activity, clientOptions, appId, zoneIds);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener)
    {
        g.a(listener);
    }
}
