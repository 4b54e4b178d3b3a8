// Stand-in for the Flurry ads SDK's gender (com.flurry.android.ads).
package com.flurry.android.ads;

public enum FlurryGender {
    MALE, FEMALE
}
