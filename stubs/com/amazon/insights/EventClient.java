// Stand-in for Amazon Insights' event client: queues recorded events and writes them to the log on submit.
package com.amazon.insights;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<Event> pending = new ArrayList<Event>();

    EventClient() {
    }

    public Event createEvent(String name) {
        return new Event(name);
    }

    public synchronized void recordEvent(Event event) {
        pending.add(event);
    }

    public synchronized void submitEvents() {
        for (Event event : pending) {
            Log.i("AmazonInsights", "submit event " + event.name);
        }
        pending.clear();
    }
}
