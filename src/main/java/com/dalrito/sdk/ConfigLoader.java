package com.dalrito.sdk;

import android.app.Activity;

/**
 * Reads the app's key for the mediation server.
 */
public final class ConfigLoader {

    /**
     * The string resource adboost_app_key, or the package name when the app has none.
     */
    public static String load(Activity activity) {
        int id = activity.getResources().getIdentifier("adboost_app_key", "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : activity.getPackageName();
    }

    private ConfigLoader() {}
}
