// Stand-in for Amazon Insights' options: whether events are collected and sent over mobile networks.
package com.amazon.insights;

public class InsightsOptions {
    final boolean allowEventCollection;
    final boolean allowWANDelivery;

    InsightsOptions(boolean allowEventCollection, boolean allowWANDelivery) {
        this.allowEventCollection = allowEventCollection;
        this.allowWANDelivery = allowWANDelivery;
    }
}
