/*
 * Connects Flurry interstitial callbacks to the AdEventReporter's lifecycle events: click,
 * dismiss, show, fail, receive and video completion. App exit and render callbacks are ignored.
 */
package com.dalrito.adboost.flurry;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

class FlurryInterstitialListener implements FlurryAdInterstitialListener {
	private AdEventReporter handler;

	public FlurryInterstitialListener(AdEventReporter handler) {
		this.handler = handler;
	}

	@Override
	public void onAppExit(FlurryAdInterstitial interstitial) {
	}

	@Override
	public void onClicked(FlurryAdInterstitial interstitial) {
		handler.adClicked();
	}

	@Override
	public void onClose(FlurryAdInterstitial interstitial) {
		handler.adDismissed();
	}

	@Override
	public void onDisplay(FlurryAdInterstitial interstitial) {
		handler.adShown();
	}

	@Override
	public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType type, int errorCode) {
		// A single Flurry error becomes a one-element AdError array.
		AdError error = FlurryAdapter.toAdError(type, errorCode);
		handler.adFailed(new AdError[]{error});
	}

	@Override
	public void onFetched(FlurryAdInterstitial interstitial) {
		handler.adReceived();
	}

	@Override
	public void onRendered(FlurryAdInterstitial interstitial) {
	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial interstitial) {
		// No reward details are passed, so every argument is null.
		handler.reportVideoFinished(null, null, null);
	}
}
