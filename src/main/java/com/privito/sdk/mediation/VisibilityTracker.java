package com.privito.sdk.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the activity's view tree and tells the listener which tracked views are visible, by each
 * view's own options, after every layout pass (at most once per throttle period).
 */
public class VisibilityTracker {

    public interface Listener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    private static final int VISIBILITY_THROTTLE_MILLIS = 100;
    // Views not re-added within this many additions are dropped, so recycled views don't pile up.
    private static final int NUM_ACCESSES_BEFORE_TRIMMING = 50;

    private final Map<View, VisibilityTrackerOptions> trackedViews = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkScheduled = false;
            checkVisibility();
        }
    };
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleVisibilityCheck();
            return true;
        }
    };
    private WeakReference<ViewTreeObserver> observer;
    private Listener listener;
    private long accessCounter;
    private boolean checkScheduled;

    public VisibilityTracker(final Activity activity) {
        if (activity.getWindow() != null) {
            setObserver(activity.getWindow().getDecorView());
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public void addView(final View view, final VisibilityTrackerOptions options) {
        if (observer == null || observer.get() == null || !observer.get().isAlive()) {
            setObserver(view.getRootView());
        }
        options.setAccessOrder(++accessCounter);
        trackedViews.put(view, options);
        if (accessCounter % NUM_ACCESSES_BEFORE_TRIMMING == 0) {
            trimTrackedViews(accessCounter - NUM_ACCESSES_BEFORE_TRIMMING);
        }
        scheduleVisibilityCheck();
    }

    public void removeView(final View view) {
        trackedViews.remove(view);
    }

    public void clear() {
        trackedViews.clear();
        handler.removeCallbacks(checkTask);
        checkScheduled = false;
    }

    public void destroy() {
        clear();
        if (observer != null && observer.get() != null && observer.get().isAlive()) {
            observer.get().removeOnPreDrawListener(preDrawListener);
        }
        observer = null;
        listener = null;
    }

    private void setObserver(final View rootView) {
        if (observer != null && observer.get() != null && observer.get().isAlive()) {
            observer.get().removeOnPreDrawListener(preDrawListener);
        }
        final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
            observer = new WeakReference<>(viewTreeObserver);
        }
    }

    private void trimTrackedViews(final long minAccessOrder) {
        final Iterator<Map.Entry<View, VisibilityTrackerOptions>> entries = trackedViews.entrySet().iterator();
        while (entries.hasNext()) {
            if (entries.next().getValue().getAccessOrder() < minAccessOrder) {
                entries.remove();
            }
        }
    }

    private void scheduleVisibilityCheck() {
        if (checkScheduled) {
            return;
        }
        checkScheduled = true;
        handler.postDelayed(checkTask, VISIBILITY_THROTTLE_MILLIS);
    }

    private void checkVisibility() {
        final List<View> visibleViews = new ArrayList<>();
        final List<View> invisibleViews = new ArrayList<>();
        for (final Map.Entry<View, VisibilityTrackerOptions> entry : trackedViews.entrySet()) {
            if (entry.getValue().isVisible(entry.getKey())) {
                visibleViews.add(entry.getKey());
            } else {
                invisibleViews.add(entry.getKey());
            }
        }
        if (listener != null) {
            listener.onVisibilityChanged(visibleViews, invisibleViews);
        }
    }
}
