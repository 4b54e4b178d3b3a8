/*
 * Public fullscreen ad that drives an IntervalBannerHandler on a HandlerThread of its own. The
 * host forwards activity lifecycle calls; loads are gated by handler state and a 60-second
 * interval, and showAd proceeds only in LOADED. onDestroy drops the handler and thread, and the
 * next load recreates them lazily.
 */
package com.privito.sdk.banner;

import android.app.Activity;
import android.os.HandlerThread;
import android.support.v7.IntervalBannerHandler;

import com.privito.sdk.consts.BannerType;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.utils.PrivitoLogger;

public class InterstitialAd {

	private final Activity activity;
	private final BannerInfo bannerInfo;
	private final AdEventCallback callback;
	private IntervalBannerHandler handler;
	private HandlerThread handlerThread;
	/**
	 * Wall-clock ms of the last load passed to the handler; 0 before the first one.
	 */
	private long lastLoadTime;

	public InterstitialAd(final Activity activity, final String adPlaceId) {
		this(activity, adPlaceId, null);
	}

	public InterstitialAd(final Activity activity, final String bannerId, final AdEventCallback callback) {
		this.activity = activity;
		bannerInfo = new BannerInfo(bannerId, BannerType.FULLSCREEN);
		this.callback = callback;
		// The handler is created eagerly so setState and lifecycle calls have a target at once.
		initHandler();
		if (handler != null) {
			handler.setState(BannerState.INITIAL);
		}
		PrivitoLogger.info("Created " + bannerInfo.getBannerType() +
				" banner: \nwith banner ID: " + bannerInfo.getAdPlaceId() +
				"\nwith banner size: " + bannerInfo.getBannerSize());
	}


	public void onResume() {
		if (handler != null) {
			// Resetting CLICK to INITIAL lets the next load through without waiting for the
			// interval.
			if (handler.getState() == BannerState.CLICK) {
				handler.setState(BannerState.INITIAL);
			}
			handler.resume();
		}
	}

	public void onPause() {
		if (handler != null) {
			handler.pause();
		}
	}

	public void onDestroy() {
		PrivitoLogger.info("Destroy banner ID: " + bannerInfo.getAdPlaceId());
		if (handler != null) {
			handler.destroy();
		}
		releaseHandler();
	}

	public boolean isReady() {
	    return handler != null && handler.getState() == BannerState.LOADED;
    }

	public void loadAd() {
		load(false, false);
	}

	public void showAd() {
		if (handler != null) {
			if (isReady()) {
				PrivitoLogger.info("Try to showAd banner ID: " + bannerInfo.getAdPlaceId());
				handler.show();
			} else {
				PrivitoLogger.info("Can't showAd banner ID: " + bannerInfo.getAdPlaceId()
						+ ". Cause it's not ready. State is " + handler.getState());
			}
		}
	}

	public void loadAndShow() {
		load(true, false);
	}
	
	public void loadAndShowWithDelay() {
		load(true, true);
	}

	private void load(boolean show, boolean delay) {
		PrivitoLogger.info("Loading banner ID: " + bannerInfo.getAdPlaceId());
		initHandler();
		if (handler != null) {
			long loadInterval = System.currentTimeMillis() - lastLoadTime;
			// INITIAL and IMPRESSION always load and LOADED loads only after 60000 ms, since &&
			// binds tighter than ||; LOADING, CLICK and CLOSE do nothing.
			if (handler.getState() == BannerState.INITIAL ||
					handler.getState() == BannerState.IMPRESSION ||
					handler.getState() == BannerState.LOADED && loadInterval > 60000) {
				lastLoadTime = System.currentTimeMillis();
	            // Both flags are set on every accepted load, so values from an earlier call do not
	            // carry over; only loadAndShowWithDelay sets visible to true.
	            handler.autoRefresh = show;
	            handler.visible = delay;
	            handler.load(bannerInfo);
			} else {
				if (handler.getState() == BannerState.LOADED) {
					if (callback != null) {
						// A still-fresh ad is reported as loaded again instead of being fetched.
						callback.onAdLoaded();
					}
					// Seconds left in the window, truncated: 15400 ms after the last load it logs
					// 60 - 15 = 45.
					long nextLoadInterval = 60 - (System.currentTimeMillis() - lastLoadTime) / 1000;
					PrivitoLogger.debug("Next loadng of fullscreen banner must be after " + nextLoadInterval + " seconds");
				}
			}
		} else {
			PrivitoLogger.debug("Banner wasn't created");
		}
	}

	private void initHandler() {
		if (handler == null) {
			handlerThread = new HandlerThread(this.getClass().getSimpleName() + " handler");
			handlerThread.start();
			handler = new IntervalBannerHandler(handlerThread.getLooper(), activity, callback);
		}
	}

	private void releaseHandler() {
		if (handler != null) {
			// Pending work is only logged; the thread is interrupted and both references dropped.
			if (handler.hasPendingWork()) {
				PrivitoLogger.debug("ThreadHandler has message");
			}
			PrivitoLogger.debug("ThreadHandler looper quit " + this.toString());
			if (handlerThread != null) {
				handlerThread.interrupt();
			}
			handlerThread = null;
			handler = null;
			PrivitoLogger.debug("ThreadHandler interrupted " + this.toString());
		}
	}
}
