// Stand-in for Tag Manager's data layer: the values the app pushes, kept by key.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    private final Map<String, Object> values = new HashMap<String, Object>();

    DataLayer() {
    }

    public synchronized void push(String key, Object value) {
        values.put(key, value);
    }
}
