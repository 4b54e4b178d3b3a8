// Stand-in for Amazon Insights (A/B service discontinued, SDK not served): every variation request ends in an error, so the app keeps its defaults.
package com.amazon.insights;

import android.content.Context;

public class AmazonInsights {
    private final ABTestClient abTestClient = new ABTestClient();
    private final EventClient eventClient = new EventClient();
    private final UserProfile userProfile = new UserProfile();

    private AmazonInsights() {
    }

    public static InsightsCredentials newCredentials(String publicKey, String privateKey) {
        return new InsightsCredentials(publicKey, privateKey);
    }

    public static InsightsOptions newOptions(boolean allowEventCollection, boolean allowWANDelivery) {
        return new InsightsOptions(allowEventCollection, allowWANDelivery);
    }

    public static AmazonInsights newInstance(InsightsCredentials credentials, Context context, InsightsOptions options) {
        if (credentials == null || context == null || options == null) {
            return null;
        }
        return new AmazonInsights();
    }

    public ABTestClient getABTestClient() {
        return abTestClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
