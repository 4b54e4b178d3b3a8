package com.fenrarel.dumpster;

/**
 * The build variant this app is built as: the "china" flavour (no billing, AdMob China ads, no video ads).
 */
public class BuildVariant {

    private static final String NAME = "china";

    public static String getName() {
        return NAME;
    }
}
