/*
 * Public video ad built like the interstitial: an IntervalBannerHandler on its own HandlerThread,
 * loads gated by state and elapsed time, and showAd allowed only in LOADED. The reload window is
 * one hour rather than 60 seconds, and load sets autoRefresh but never visible.
 */
package com.privito.sdk.banner;

import android.app.Activity;
import android.os.HandlerThread;
import android.support.v7.IntervalBannerHandler;

import com.privito.sdk.consts.BannerType;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.utils.PrivitoLogger;

public class VideoAd {

	private final Activity activity;
	private final BannerInfo bannerInfo;
	private AdEventCallback callback;
	private IntervalBannerHandler handler;
	private HandlerThread handlerThread;
	/**
	 * Wall-clock ms of the last accepted load, 0 before the first.
	 */
	private long lastLoadTime;

	public VideoAd(final Activity activity, final String adPlaceId) {
		this(activity, adPlaceId, null);
	}

	public VideoAd(final Activity activity, final String bannerId, final AdEventCallback callback) {
		this.activity = activity;
		bannerInfo = new BannerInfo(bannerId, BannerType.VIDEO);
		this.callback = callback;
		// Eager creation lets the constructor put the handler in INITIAL right away.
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
			// Clearing CLICK back to INITIAL lets the next load through at once.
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

	public void showAd() {
		if (handler != null) {
			if (isReady()) {
				PrivitoLogger.info("Try to showAd banner ID: " + bannerInfo.getAdPlaceId());
				handler.show();
			} else {
				PrivitoLogger.info("Cann't showAd banner ID: " + bannerInfo.getAdPlaceId()
						+ ". Cause it's not ready! State is " + handler.getState());
			}
		}
	}
	
	public boolean isReady() {
	    return handler != null && handler.getState() == BannerState.LOADED;
    }

	public void loadAd() {
		load(false);
	}

	public void loadAndShow() {
		load(true);
	}

	private void load(boolean show) {
		PrivitoLogger.info("Loading banner ID: " + bannerInfo.getAdPlaceId());
		initHandler();
		if (handler != null) {
			PrivitoLogger.info(String.format("Banner state is [%s]", handler.getState()));
			long loadInterval = System.currentTimeMillis() - lastLoadTime;
			// 1h
			if (handler.getState() == BannerState.INITIAL ||
					handler.getState() == BannerState.IMPRESSION ||
					handler.getState() == BannerState.LOADED && loadInterval > 3600 * 1000) {
				lastLoadTime = System.currentTimeMillis();
	            // The show flag decides autoRefresh on every accepted load, so an earlier
	            // loadAndShow does not leak into loadAd.
	            handler.autoRefresh = show;
	            handler.load(bannerInfo);
			} else {
				if (handler.getState() == BannerState.LOADED) {
					if (callback != null) {
						// The callback is told again about the ad already loaded instead of a new
						// fetch.
						callback.onAdLoaded();
					}
					// E.g. 600000 ms after the last load: (3600000 - 600000) / 1000 = 3000
					// seconds.
					long nextLoadInterval = (3600 * 1000 - (System.currentTimeMillis() - lastLoadTime)) / 1000;
					PrivitoLogger.debug("Next loadng of video banner must be after " + nextLoadInterval + " seconds");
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
			// Every handler this object creates gets the callback passed at construction.
			handler = new IntervalBannerHandler(handlerThread.getLooper(), activity, callback);
		}
	}

	private void releaseHandler() {
		if (handler != null) {
			// Pending work is only logged; the thread is interrupted and both fields cleared, so a
			// later load starts anew.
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
