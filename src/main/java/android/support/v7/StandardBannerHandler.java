/*
 * Banner handler for a container view that reloads on a timer. AutoRefreshTimer posts a one-shot
 * runnable that sends LOAD with the last config, but only while the container is visible.
 * StandardListener restarts the timer after each shown ad and notifyFailed restarts it after each
 * failure, so loads repeat at the server interval, which defaults to 30 s. show is ignored unless
 * the handler is resumed and the container is visible.
 */
package android.support.v7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.utils.PrivitoLogger;

public class StandardBannerHandler extends BannerHandler {
    final AutoRefreshTimer refresher;

    public StandardBannerHandler(Looper looper, Activity activity, final ViewGroup container,
                                 AdEventCallback callback) {
        super(looper, activity, container, null, null, callback);
        refresher = new AutoRefreshTimer(new AutoRefreshTimer.RefreshListener() {
            @Override
            public void onRefresh() {
                // If the container is not visible, no LOAD is sent. The timer's running flag is
                // still cleared, so the next restart schedules again. The LOAD is sent directly,
                // so the state is not set to LOADING first.
                if (container.getVisibility() == View.VISIBLE) {
                    sendMessage(obtainMessage(LOAD, config));
                }
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
        resumed = false;
    }

    private boolean resumed;

    @Override
    public void resume() {
        super.resume();
        resumed = true;
    }

    @Override
    public void show() {
        if (resumed && container != null && container.getVisibility() == View.VISIBLE) {
            super.show();
        }
    }

    public int getRefreshInterval() {
        return refresher.getInterval();
    }

    @Override
    public void setRefreshInterval(int interval) {
        // The server sends seconds; for example, 45 becomes 45000 ms.
        refresher.setInterval(interval * 1000);
    }

    public boolean isAutoRefreshEnabled() {
        return refresher.isEnabled();
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        refresher.setEnabled(enabled);
    }

    public void resumeRefresh() {
        refresher.resume();
    }

    public void pauseRefresh() {
        refresher.pause();
    }

    static class AutoRefreshTimer {
        private interface RefreshListener {
            void onRefresh();
        }

        /**
         * -1 means unset. getInterval then falls back to 30000 ms.
         */
        private int intervalMillis = -1;
        private boolean enabled = true;
        /**
         * True while a refresh is posted and has not yet fired.
         */
        private boolean running;
        private boolean paused;
        private final Handler handler = new Handler();
        private final Runnable refreshRunnable;

        private AutoRefreshTimer(final RefreshListener listener) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // One-shot: after firing it clears running, so only a later restart posts it
                    // again.
                    handler.removeCallbacks(this);
                    if (running) {
                        listener.onRefresh();
                        running = false;
                    }
                }
            };
        }

        private int getInterval() {
            // Any value of 0 or less yields 30000, so setRefreshInterval(0) still refreshes every
            // 30 s.
            return intervalMillis > 0 ? intervalMillis : 30 * 1000;
        }

        private void setInterval(int millis) {
            intervalMillis = millis;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
            restart();
        }

        private boolean isEnabled() {
            return enabled;
        }

        private void resume() {
            paused = false;
            restart();
        }

        private void pause() {
            paused = true;
            restart();
        }

        final void restart() {
            updateSchedule(getInterval());
        }

        private void updateSchedule(int intervalMillis) {
            boolean shouldEnable = enabled && !paused && intervalMillis > 0;
            // Acts only when the desired state changes. If a refresh is already pending, restart
            // leaves its countdown untouched, and pause cancels it.
            if (shouldEnable != running) {
                running = shouldEnable;
                if (shouldEnable) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, intervalMillis);
                    PrivitoLogger.debug("Auto refresh standard banner is enabled: " + intervalMillis + "ms");
                } else {
                    handler.removeCallbacks(refreshRunnable);
                    PrivitoLogger.warn("Auto refresh standard banners disabled");
                }
            }
        }
    }

    @Override
    protected MediationChain.BannerListener createListener() {
        return new StandardListener(this);
    }

    @Override
    protected void notifyFailed(ResponseStatus status) {
        super.notifyFailed(status);
        refresher.restart();
    }
}
