/*
 * Contract that takes a view and native ad content and returns the view assets.
 */
package com.privito.sdk.mediation;

import android.view.View;

public interface NativeAdRenderer {

    NativeAdViewAssets renderAdView(View view, NativeAdData.AdData adData);
}
