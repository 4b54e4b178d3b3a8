package com.dalrito.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

/**
 * Collects the event intents {@link Analytics} hands to it and keeps them until they are cleared.
 */
public abstract class EventCollector {

    protected final Context context;

    public EventCollector(Context context) {
        this.context = context;
    }

    public abstract void collect(Intent intent);

    public abstract JSONArray getEvents();

    public abstract void clearEvents();

    public abstract String getVersion();
}
