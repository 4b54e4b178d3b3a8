package android.support.v7;

import java.util.HashMap;

/**
 * The variables of one A/B test, with a flag telling whether they came from the service (true) or
 * are the fallback defaults (false).
 */
public class NamedFlagMap {

    private final String name;
    private final boolean enabled;
    private final HashMap<String, String> attributes;

    public NamedFlagMap(String name, boolean enabled, HashMap<String, String> attributes) {
        this.name = name;
        this.enabled = enabled;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }
}
