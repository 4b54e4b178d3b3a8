// Stand-in for Amazon Mobile Analytics' event client: queues recorded events and writes them to the log on submit.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private static final String TAG = "AmazonMobileAnalytics";

    private final String appId;
    private final SessionClient sessionClient;
    private final List<AnalyticsEvent> pending = new ArrayList<AnalyticsEvent>();

    EventClient(String appId, SessionClient sessionClient) {
        this.appId = appId;
        this.sessionClient = sessionClient;
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        pending.add(event);
    }

    public synchronized void submitEvents() {
        for (AnalyticsEvent event : pending) {
            Log.i(TAG, "submit app " + appId + (sessionClient.isPaused() ? " (session paused) " : " ") + event);
        }
        pending.clear();
    }
}
