package com.privito.sdk.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks {@link View} visibility and visible time. New views to track are added via
 * {@link #addView(View, ImpressionInterface, ImpressionTrackerOptions)}. Just as easily, they can
 * be removed via {@link #removeView(View)}. Clients should call {@link #destroy()} when the
 * ImpressionTracker is no longer used.
 * <p>
 * Clients provide a {@link ImpressionInterface} that is called when a view has been visible
 * for the minimum time and its impression is recorded.
 */
public class ImpressionTracker {

    public interface ImpressionInterface {
        boolean isImpressionRecorded();

        void recordImpression(View view);

        void setImpressionRecorded();
    }

    /**
     * Weak keys let views that are garbage collected drop out without an explicit removeView.
     * trackedViews holds every registered view; pollingViews holds only those currently visible.
     */
    private final Map<View, ImpressionInfo> trackedViews;
    private final Map<View, ImpressionInfo> pollingViews;
    private final VisibilityTracker visibilityTracker;
    /**
     * Bound to the main looper, so PollTask and the impression callbacks run on the UI thread.
     */
    private final Handler handler;
    private final PollTask pollTask;
    VisibilityTracker.Listener visibilityListener;

    private boolean pollScheduled;

    public ImpressionTracker(final Activity activity) {
        this(new WeakHashMap<View, ImpressionInfo>(),
                new WeakHashMap<View, ImpressionInfo>(),
                new VisibilityTracker(activity),
                new Handler(Looper.getMainLooper()));
    }

    ImpressionTracker(final Map<View, ImpressionInfo> trackedViews,
                      final Map<View, ImpressionInfo> pollingViews,
                      final VisibilityTracker visibilityTracker,
                      final Handler handler) {
        this.trackedViews = trackedViews;
        this.pollingViews = pollingViews;
        this.visibilityTracker = visibilityTracker;
        // Set up the listener for visibility changes. Don't start polling until we get a visibilityChanged callback.
        this.visibilityListener = new VisibilityTracker.Listener() {
            @Override
            public void onVisibilityChanged(final List<View> visibleViews, final List<View> invisibleViews) {
                for (final View view : visibleViews) {
                    markVisible(view);
                }
                for (final View view : invisibleViews) {
                    markInvisible(view);
                }
                schedulePoll();
            }
        };
        this.visibilityTracker.setListener(visibilityListener);
        this.handler = handler;
        this.pollTask = new PollTask();
    }

    /**
     * Add a view to be tracked for impression.
     *
     * @param view to be tracked
     * @param impressionInterface for view
     * @param options for tracking
     */
    public void addView(final View view, final ImpressionInterface impressionInterface, final ImpressionTrackerOptions options) {
        // A new ImpressionInfo is made on every call, so re-adding a view always replaces its
        // registration and restarts its timer.
        trackView(view, new ImpressionInfo(impressionInterface, options));
    }

    void trackView(final View view, final ImpressionInfo impressionInfo) {
        final ImpressionInfo currentImpressionInfo = trackedViews.get(view);
        // Identity comparison: passing the same info again is a no-op. Otherwise the old
        // registration is removed first so no stale entry survives.
        if (currentImpressionInfo != impressionInfo) {
            removeView(view);
            // Views whose impression is already recorded are dropped and not tracked again.
            if (!impressionInfo.impressionInterface.isImpressionRecorded()) {
                trackedViews.put(view, impressionInfo);
                visibilityTracker.addView(view, impressionInfo.options);
            }
        }
    }

    /**
     * Remove a {@link View} from the tracker, removing references to it.
     *
     * @param view to be removed
     */
    public void removeView(final View view) {
        trackedViews.remove(view);
        pollingViews.remove(view);
        visibilityTracker.removeView(view);
    }

    /**
     * Removes all tracked views and cancels any pending impression tracking tasks.
     */
    public void clear() {
        trackedViews.clear();
        pollingViews.clear();
        visibilityTracker.clear();
        // Runnables posted to a Handler carry what 0, so this drops a pending PollTask. Resetting
        // pollScheduled lets the next visibility change schedule again.
        handler.removeMessages(0);
        pollScheduled = false;
    }

    /**
     * Performs any cleanup necessary to stop tracking impressions. Don't reuse the
     * {@link ImpressionTracker} after calling this method.
     */
    public void destroy() {
        clear();
        visibilityTracker.destroy();
        // The listener is nulled here, so the tracker must not be reused after destroy.
        visibilityListener = null;
    }

    /**
     * Keeps at most one poll pending; repeated visibility changes within 250 ms share the same
     * poll.
     */
    void schedulePoll() {
        if (pollScheduled) {
            return;
        }
        pollScheduled = true;
        handler.postDelayed(pollTask, 250);
    }

    private void markVisible(final View view) {
        final ImpressionInfo trackedViewInfo = trackedViews.get(view);
        // A view reported visible but no longer tracked is removed everywhere so the visibility
        // tracker stops reporting it.
        if (trackedViewInfo == null) {
            removeView(view);
            return;
        }

        final ImpressionInfo pollingViewInfo = pollingViews.get(view);
        // ImpressionInfo does not override equals, so this is identity; an unchanged info is left
        // in place and keeps its original start time.
        if (pollingViewInfo == null || !trackedViewInfo.equals(pollingViewInfo)) {
            trackedViewInfo.startTimeMillis = SystemClock.uptimeMillis();
            pollingViews.put(view, trackedViewInfo);
        }
    }

    /**
     * The view stays in trackedViews; when it becomes visible again it re-enters polling with the
     * same ImpressionInfo and a new start time.
     */
    private void markInvisible(final View view) {
        pollingViews.remove(view);
    }

    /**
     * Records impressions for visible views that have met their minimum time, then removes them
     * from tracking.
     */
    class PollTask implements Runnable {

        /**
         * Reused across runs and cleared at the end of each, so each run does not allocate a new
         * list.
         */
        private final ArrayList<View> recordedViews = new ArrayList<>();

        @Override
        public void run() {
            // Cleared first so the schedulePoll call at the end can post again.
            pollScheduled = false;
            for (final Map.Entry<View, ImpressionInfo> entry : pollingViews.entrySet()) {
                final ImpressionInfo impressionInfo = entry.getValue();
                if (impressionInfo.hasMetMinViewTime()) {
                    final View view = entry.getKey();
                    impressionInfo.impressionInterface.recordImpression(view);
                    impressionInfo.impressionInterface.setImpressionRecorded();
                    recordedViews.add(view);
                }
            }

            // Removal happens after the loop because removeView changes pollingViews, which is
            // being iterated above.
            for (final View view : recordedViews) {
                removeView(view);
            }
            recordedViews.clear();

            // Polling continues only while some visible view is still waiting; otherwise the next
            // visibility change restarts it.
            if (!pollingViews.isEmpty()) {
                schedulePoll();
            }
        }
    }

    static class ImpressionInfo {
        final ImpressionInterface impressionInterface;
        final ImpressionTrackerOptions options;
        /**
         * Uptime milliseconds, set at construction and reset each time the view enters polling.
         */
        long startTimeMillis;

        ImpressionInfo(final ImpressionInterface impressionInterface, final ImpressionTrackerOptions impressionOptions) {
            this.impressionInterface = impressionInterface;
            this.options = impressionOptions;
            this.startTimeMillis = SystemClock.uptimeMillis();
        }

        /**
         * Time counts from when the view last entered polling. With a minimum of 1000, an info
         * that entered polling at uptime 5000 qualifies at the first poll at or after 6000.
         */
        boolean hasMetMinViewTime() {
            return SystemClock.uptimeMillis() - startTimeMillis >= options.getMinTimeViewedMillis();
        }
    }
}
