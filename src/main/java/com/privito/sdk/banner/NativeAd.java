/*
 * Public native ad that runs a NativeAdHandler on its own HandlerThread and renders through a
 * NativeAdRenderer into a host ViewGroup. Unlike the other ad types the handler is made lazily on
 * the first loadAd, so lifecycle calls and renderAdView before then do nothing. Loads are gated by
 * state and a 60-second window measured with SystemClock.uptimeMillis.
 */
package com.privito.sdk.banner;

import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.BannerHandler;
import android.view.ViewGroup;

import com.privito.sdk.consts.BannerType;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.StandaloneImpressionTrackerOptions;
import com.privito.sdk.utils.PrivitoLogger;

public class NativeAd {

	private final Activity activity;
	private final BannerInfo bannerInfo;
	private final NativeAdRenderer renderer;
	private final ImpressionTrackerOptions impressionTrackerOptions;
	private final AdEventCallback callback;
	private BannerHandler handler;
	private HandlerThread handlerThread;

	/**
	 * Package-private uptime ms of the last accepted load; uptime stops in deep sleep, so the
	 * window counts awake time only.
	 */
	long lastLoadTime;

	public NativeAd(final Activity activity, final String bannerId, final NativeAdRenderer renderer) {
		// The shorter constructors fall back to StandaloneImpressionTrackerOptions and a null
		// callback.
		this(activity, bannerId, renderer, new StandaloneImpressionTrackerOptions());
	}

	public NativeAd(final Activity activity, final String bannerId, final NativeAdRenderer renderer,
			final ImpressionTrackerOptions impressionTrackerOptions) {
		this(activity, bannerId, renderer, impressionTrackerOptions, null);
	}

	public NativeAd(final Activity activity, final String bannerId, final NativeAdRenderer renderer, final AdEventCallback callback) {
		this(activity, bannerId, renderer, new StandaloneImpressionTrackerOptions(), callback);
	}

	public NativeAd(final Activity activity, final String bannerId, final NativeAdRenderer renderer,
			final ImpressionTrackerOptions impressionTrackerOptions, final AdEventCallback callback) {
		// No handler or thread is created here; that waits for loadAd.
		this.activity = activity;
		this.renderer = renderer;
		this.impressionTrackerOptions = impressionTrackerOptions;
		this.callback = callback;
		bannerInfo = new BannerInfo(bannerId, BannerType.NATIVE);
	}

	public void onResume() {
		if (handler != null) {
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
		if (handler != null) {
			handler.destroy();
		}
		releaseHandler();
	}

	public void loadAd() {
		PrivitoLogger.info("Loading banner ID: " + bannerInfo.getAdPlaceId());
		initHandler();
		if (handler != null) {
			final BannerState bannerState = handler.getState();
			PrivitoLogger.info(String.format("Banner state is [%s]", bannerState));
			long loadInterval = SystemClock.uptimeMillis() - lastLoadTime;
			// INITIAL and IMPRESSION always load and LOADED loads only after 60000 ms; other
			// states are ignored.
			if (bannerState == BannerState.INITIAL ||
					bannerState == BannerState.IMPRESSION ||
					bannerState == BannerState.LOADED && loadInterval > 60000) {
				lastLoadTime = SystemClock.uptimeMillis();
	            handler.load(bannerInfo);
			} else {
				if (bannerState == BannerState.LOADED) {
					if (callback != null) {
						// The callback fires again for the cached ad rather than a new request
						// being made.
						callback.onAdLoaded();
					}
					// E.g. 20000 ms after the last load this logs (60000 - 20000) / 1000 = 40
					// seconds.
					long nextLoadInterval = (60000 - (SystemClock.uptimeMillis() - lastLoadTime)) / 1000;
					PrivitoLogger.debug("Next loading of video banner must be after " + nextLoadInterval + " seconds");
				}
			}
		} else {
			PrivitoLogger.debug("Banner wasn't created");
		}
	}

	public boolean isReady() {
		// Showable covers LOADED, IMPRESSION and CLICK, a wider test than the LOADED-only check of
		// the interstitial and video ads.
		return handler != null && handler.getState() != null && handler.getState().isShowable();
	}

	public void renderAdView(ViewGroup view) {
		// Zero or one existing child is accepted; two or more throw before anything is attached.
		if (view.getChildCount() > 1) {
			throw new IllegalStateException("Support only one direct child on <view>");
		}
		// Before the first loadAd no handler exists and the call is silently ignored.
		if (handler != null) {
			handler.attachTo(view);
		}
	}

	private void initHandler() {
		if (handler == null) {
			handlerThread = new HandlerThread(this.getClass().getSimpleName() + " handler");
			handlerThread.start();
			handler = new NativeAdHandler(handlerThread.getLooper(), activity, renderer, impressionTrackerOptions, callback);
			// INITIAL is set here, since the constructor creates no handler to set it on.
			handler.setState(BannerState.INITIAL);
		}
	}

	private void releaseHandler() {
		if (handler != null) {
			// Pending work is only logged, not cancelled, before the thread is interrupted.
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

	/**
	 * Passes null as the third superclass argument, and its listener is an anonymous MediationListener with no
	 * overrides.
	 */
	static class NativeAdHandler extends BannerHandler {

		/**
		 * Only initHandler constructs it; the constructor is private and so visible only within
		 * NativeAd.
		 */
		private NativeAdHandler(final Looper looper,
				final Activity activity,
				final NativeAdRenderer renderer,
				final ImpressionTrackerOptions impressionTrackerOptions,
				final AdEventCallback callback) {
			super(looper, activity, null, renderer, impressionTrackerOptions, callback);
		}

		@Override
		protected MediationChain.BannerListener createListener() {
			return new MediationListener() {
			};
		}
	}
}
