/*
 * Banner handler that shows a loaded ad only within a window measured from the call to load. load
 * records the start time, the server delay sets the window length in seconds, and the listener
 * then shows at once, schedules the show on a Handler, or drops the ad. The refreshing flag,
 * cleared on show or failure, gates the scheduled show, and pause cancels it.
 */
package android.support.v7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.utils.PrivitoLogger;

import java.util.List;

public class IntervalBannerHandler extends BannerHandler {
    private long shownAt;
    private int intervalSeconds;
    private Handler refreshHandler;

    public IntervalBannerHandler(Looper looper, Activity activity, AdEventCallback callback) {
        // No container, renderer or tracker options are used by this handler.
        super(looper, activity, null, null, null, callback);
    }

    @Override
    protected void setDelayInterval(int interval) {
        intervalSeconds = interval;
    }

    @Override
    public void pause() {
        super.pause();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        // Cancels a scheduled show so that a paused handler does not display the ad.
        resumed = false;
    }

    /**
     * Starts false, so show does nothing until resume has been called.
     */
    private boolean resumed;

    @Override
    public void resume() {
        super.resume();
        resumed = true;
    }

    @Override
    public void show() {
        if (resumed) {
            super.show();
        }
    }

    @Override
    public void load(BannerInfo bannerInfo) {
        super.load(bannerInfo);
        // Recorded after the LOAD message is posted; the show window is counted from this moment.
        shownAt = System.currentTimeMillis();
    }

    @Override
    protected MediationChain.BannerListener createListener() {
        return new IntervalListener();
    }

    protected class IntervalListener extends MediationListener {
        protected IntervalListener() {
            super();
        }

        @Override
        public void onBannerLoaded(MediationCommand mediationCommand) {
            super.onBannerLoaded(mediationCommand);
            refreshing = true;
            if (refreshHandler == null) {
                refreshHandler = new Handler();
            }

            // Example: intervalSeconds 10, ad loaded 3000 ms after load, delay = -3000 + 10000 =
            // 7000, so the show runs in 7 s. If the ad loads after 12 s, delay is -2000 and the ad
            // is dropped.
            long delay = shownAt - System.currentTimeMillis() + intervalSeconds * 1000;
            if (autoRefresh) {
                if (visible) {
                    if (intervalSeconds == 0) {
                        show();
                    } else if (delay > 0) {
                        refreshHandler.postDelayed(refreshRunnable, delay);
                    } else {
                        PrivitoLogger.debug("Banner isn't valid. Time for showing is out.");
                    }
                } else {
                    // When visible is false, the runnable is posted without a delay.
                    refreshHandler.post(refreshRunnable);
                }
            }
        }

        @Override
        public void onFailedToLoad(MediationCommand mediationCommand, AdapterStatus status) {
            // Cleared before the base handling so that any scheduled runnable no longer shows the
            // ad; the same applies in onBannerShow.
            refreshing = false;
            super.onFailedToLoad(mediationCommand, status);
        }

        @Override
        public void onBannerShow(MediationCommand mediationCommand, List<String> callbacks) {
            refreshing = false;
            super.onBannerShow(mediationCommand, callbacks);
        }
    }

    //true while a loaded banner waits to be shown; cleared when it is shown or fails to load
    private boolean refreshing;
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshing) {
                IntervalBannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
                // Removes any other pending posts of this runnable after the show has been queued.
                refreshHandler.removeCallbacks(this);
            }
        }
    };
    /**
     * Set by the caller. While autoRefresh is false, onBannerLoaded neither shows nor schedules
     * anything.
     */
    public boolean autoRefresh, visible;
}
