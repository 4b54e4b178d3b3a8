/*
 * Reads the ignore-query setting from Preferences under "ignore_query_key", passing false as the
 * fallback value.
 */
package com.fenrarel.dumpster.preferences;

import android.content.Context;

public class QueryPreferences {

    private static Boolean cachedIgnoreQuery = null;

    public static boolean isIgnoreQueryEnabled(final Context context) {

        return Preferences.getBoolean(context, "ignore_query_key", false);
    }
}
