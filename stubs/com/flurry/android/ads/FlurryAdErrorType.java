// Stand-in for the Flurry ads SDK's error type (com.flurry.android.ads).
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
