// Stand-in for Amazon Mobile Analytics (service discontinued, SDK not served): one manager per app id.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> instances = new HashMap<String, MobileAnalyticsManager>();

    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient;

    private MobileAnalyticsManager(String appId) {
        eventClient = new EventClient(appId, sessionClient);
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) {
        if (context == null || appId == null || identityPoolId == null) {
            throw new IllegalArgumentException("context, app id and identity pool id are required");
        }
        MobileAnalyticsManager manager = instances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager(appId);
            instances.put(appId, manager);
        }
        return manager;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
