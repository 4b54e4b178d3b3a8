package com.dalrito.sdk;

import com.privito.insights.EventTracker;
import com.privito.insights.PrivitoInsights;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends ad events to the registered event collectors and to the insights event tracker.
 */
public final class Analytics {

    private static final List<EventCollector> collectors = new CopyOnWriteArrayList<EventCollector>();

    /**
     * Registers a collector for later events, in place of an earlier one of the same class.
     */
    public static void register(EventCollector collector) {
        for (EventCollector c : collectors) {
            if (c.getClass() == collector.getClass()) collectors.remove(c);
        }
        collectors.add(collector);
    }

    /**
     * Sends the event. A null event is ignored.
     */
    public static void track(AnalyticsEvent event) {
        if (event == null) return;
        for (EventCollector collector : collectors) {
            collector.collect(event.toIntent(collector.context.getPackageName()));
        }
        // The tracker exists once the insights session was started (AdBoost.appStarted).
        EventTracker tracker = PrivitoInsights.getEventTracker();
        if (tracker != null) {
            tracker.sendEvent("adboost:" + event.toJson());
        }
    }

    private Analytics() {}
}
