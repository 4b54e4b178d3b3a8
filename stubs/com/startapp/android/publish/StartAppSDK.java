// Stand-in for the StartApp SDK's entry point (com.startapp.android.publish): keeps the ids it was started with.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    static String developerId;
    static String appId;

    public static void init(Activity activity, String devId, String applicationId, SDKAdPreferences prefs, boolean returnAds) {
        developerId = devId;
        appId = applicationId;
    }
}
