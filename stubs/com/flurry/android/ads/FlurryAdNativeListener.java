// Stand-in for the Flurry ads SDK's native ad listener (com.flurry.android.ads).
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
    void onAppExit(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);

    void onCloseFullscreen(FlurryAdNative ad);

    void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode);

    void onFetched(FlurryAdNative ad);

    void onImpressionLogged(FlurryAdNative ad);

    void onShowFullscreen(FlurryAdNative ad);
}
