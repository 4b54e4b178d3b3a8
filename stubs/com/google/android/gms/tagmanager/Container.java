// Stand-in for a Tag Manager container: the values of one container version.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final String containerId;
    private final JSONObject values;

    Container(String containerId, JSONObject values) {
        this.containerId = containerId;
        this.values = values;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public long getLong(String key) {
        return values.optLong(key, 0L);
    }

    public double getDouble(String key) {
        return values.optDouble(key, 0.0);
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
