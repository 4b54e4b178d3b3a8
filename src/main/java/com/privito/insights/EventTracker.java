package com.privito.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.privito.insights.store.Log2;

/**
 * Tracks events.
 */
public class EventTracker {

    private Context context;

    EventTracker(Context context) {
        this.context = context;
    }

    /**
     * Tracks a revenue event.
     *
     * @param revenueKey Identifier string of the revenue.
     * @param amount The transaction amount.
     * @param currency Currency identifier string.
     */
    public void sendRevenueEvent(String revenueKey, float amount, String currency) {
        EventBuilder builder = new EventBuilder();
        builder.type("trans");
        builder.key(revenueKey);
        builder.amount(amount);
        builder.name(currency);
        String value = builder.build();
        dispatch(DatabaseType.EVENTS, value);
    }

    /**
     * Tracks an accumulated event.
     *
     * @param key Key identifier for these stats.
     * @param count The number of events.
     */
    public void sendEvent(String key, long count) {
        EventBuilder builder = new EventBuilder();
        builder.type("accum");
        builder.name(key);
        builder.count(count);
        String value = builder.build();
        dispatch(DatabaseType.EVENTS, value);
    }

    /**
     * Tracks a binary event-type. Each call means that
     * this event happened once.
     *
     * @param key The name of the event.
     */
    public void sendEvent(String key) {
        EventBuilder builder = new EventBuilder();
        builder.type("binary");
        builder.name(key);
        String value = builder.build();
        dispatch(DatabaseType.EVENTS, value);
    }

    /**
     * Tracks a social event with a key value for social behavior.
     *
     * @param key A key for a social event.
     */
    public void sendSocialEvent(String key) {
        EventBuilder builder = new EventBuilder();
        builder.type("social");
        builder.name(key);
        String value = builder.build();
        dispatch(DatabaseType.EVENTS, value);
    }

    void sendReferrer(String action) {
        EventBuilder builder = new EventBuilder();
        builder.type("ref");
        builder.ref(action);
        String value = builder.build();
        Log2.debug(316, 311, value);
        dispatch(DatabaseType.INSTALLS, value);
    }

    /**
     * Sends the device properties once.
     */
    void sendFirstInstall() throws StorageException {
        SharedPreferences stats = context.getSharedPreferences("fip", Context.MODE_PRIVATE);
        if (!stats.getBoolean("fic", false)) {
            // the first data needs to be sent
            EventBuilder builder = new EventBuilder();
            builder.type("first");
            builder.withContext(context);
            builder.withAppContext(context);
            String value = builder.build();
            Log2.debug(316, 311, value);
            dispatch(DatabaseType.INSTALLS, value);
            if (!stats.edit().putBoolean("fic", true).commit())
                throw new StorageException();
        }
    }

    private void dispatch(DatabaseType dbType, String contents) {
        Bundle extras = new Bundle();
        extras.putInt("EDB", dbType.ordinal());
        extras.putString("ED", contents);
        PrivitoReceiver.sendBundle(this.context, extras);
    }

}
