// Stand-in for Amazon Insights' user profile: the dimensions that select A/B variations.
package com.amazon.insights;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private final Map<String, String> dimensions = new HashMap<String, String>();

    UserProfile() {
    }

    public synchronized UserProfile addDimensionAsString(String name, String value) {
        dimensions.put(name, value);
        return this;
    }
}
