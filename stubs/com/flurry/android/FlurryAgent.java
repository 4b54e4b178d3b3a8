// Stand-in for the Flurry SDK's agent (com.flurry.android): remembers the API key it was started with.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    static String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
    }
}
