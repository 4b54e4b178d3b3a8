/*
 * Public inline banner that loads into a given container through a StandardBannerHandler on its
 * own HandlerThread. Unlike the fullscreen types, load gating depends on the handler's refresh
 * interval rather than its state, and auto-refresh is paused and resumed with the activity
 * lifecycle. Returning from a click forces an immediate reload.
 */
package com.privito.sdk.banner;

import android.app.Activity;
import android.os.HandlerThread;
import android.support.v7.StandardBannerHandler;
import android.view.ViewGroup;

import com.privito.sdk.consts.BannerType;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.BannerSize;
import com.privito.sdk.utils.PrivitoLogger;

public class StandardAd {
    private final Activity activity;
    private final ViewGroup container;
    private final BannerInfo bannerInfo;
    private final AdEventCallback callback;
    private StandardBannerHandler handler;
    private HandlerThread handlerThread;
    /**
     * Wall-clock ms of the last load handed to the handler; starts at 0.
     */
    private long lastLoadTime;

    public StandardAd(final Activity activity, final ViewGroup container, final String adPlaceId) {
        // The shorter constructors default to the 320x50 size, and this one also to a null
        // callback.
        this(activity, container, adPlaceId, BannerSize.BANNER_SIZE_320x50, null);
    }

    @SuppressWarnings("unused")
    public StandardAd(final Activity activity, final ViewGroup container, final String adPlaceId,
                      final AdEventCallback callback) {
        this(activity, container, adPlaceId, BannerSize.BANNER_SIZE_320x50, callback);
    }

    public StandardAd(final Activity activity, final ViewGroup container, final String bannerId, final BannerSize bannerSize,
                      final AdEventCallback callback) {
        this.activity = activity;
        this.container = container;
        bannerInfo = new BannerInfo(bannerId, BannerType.STANDARD, bannerSize);
        this.callback = callback;
        // Created eagerly, so setAutorefreshEnabled works before the first loadAd.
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
            handler.resume();
            // After a click the refresh interval is set to 0 and a load issued at once, with
            // lastLoadTime updated so a following loadAd is measured from this reload.
            if (handler.getState() == BannerState.CLICK) {
                lastLoadTime = System.currentTimeMillis();
                handler.setRefreshInterval(0);
                handler.load(bannerInfo);
            }
            handler.resumeRefresh();
        }
    }

    public void onPause() {
        if (handler != null) {
            // pauseRefresh runs before pause here and before destroy in onDestroy, mirroring
            // resumeRefresh after resume in onResume.
            handler.pauseRefresh();
            handler.pause();
        }
    }

    public void onDestroy() {
        PrivitoLogger.info("Destroy banner ID: " + bannerInfo.getAdPlaceId());
        if (handler != null) {
            handler.pauseRefresh();
            handler.destroy();
        }
        releaseHandler();
    }

    public void loadAd() {
        PrivitoLogger.info("Loading banner ID: " + bannerInfo.getAdPlaceId());
        initHandler();
        if (handler != null) {
            final long loadInterval = System.currentTimeMillis() - lastLoadTime;
            // With lastLoadTime at 0 the elapsed time is the whole epoch, so the first call loads
            // for any realistic interval.
            if (loadInterval > handler.getRefreshInterval()) {
                lastLoadTime = System.currentTimeMillis();
                handler.load(bannerInfo);
            } else {
                // The log uses a fixed 30 s window, not getRefreshInterval: 10 s after a load it
                // reports 30 - 10 = 20.
                final long nextLoadInterval = 30 - (System.currentTimeMillis() - lastLoadTime) / 1000;
                PrivitoLogger.debug("Next loading must be after " + nextLoadInterval + " seconds");
            }
        } else {
            PrivitoLogger.debug("Banner wasn't created");
        }
    }

    public void setAutorefreshEnabled(boolean autoRefreshEnabled) {
        // The setting is dropped without a handler, which after construction happens only once
        // onDestroy has run.
        if (handler != null) {
            handler.setAutoRefreshEnabled(autoRefreshEnabled);
            PrivitoLogger.debug("Auto refresh for standard banner set to " + autoRefreshEnabled);
        }
    }

    public boolean isAutoRefreshEnable() {
        // False after onDestroy, since the handler is gone.
        return handler != null && handler.isAutoRefreshEnabled();
    }

    private void initHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread(this.getClass().getSimpleName() + " handler");
            handlerThread.start();
            handler = new StandardBannerHandler(handlerThread.getLooper(), activity, container, callback);
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            if (handler.hasPendingWork()) {
                PrivitoLogger.debug("ThreadHandler[" + (handlerThread == null ? "null" : handlerThread.getId()) + "] has message");
            }
            // The field is cleared before the interrupt, and the saved local supplies the thread
            // id for the log.
            final HandlerThread tempThread = handlerThread;
            handlerThread = null;
            if (tempThread != null) {
                tempThread.interrupt();
                PrivitoLogger.debug("ThreadHandler[" + tempThread.getId() + "] interrupted");
            }
            handler = null;
        }
    }
}
