// Stand-in for the Flurry ads SDK's native ad asset (com.flurry.android.ads).
package com.flurry.android.ads;

public class FlurryAdNativeAsset {
    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
