// Stand-in for Google Mobile Ads (play-services-ads, not served): initialization only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationId = null;

    public static void initialize(Context context, String applicationCode) {
        if (context == null || applicationCode == null || applicationCode.isEmpty()) {
            throw new IllegalArgumentException("MobileAds.initialize needs a context and an application id");
        }
        applicationId = applicationCode;
    }
}
