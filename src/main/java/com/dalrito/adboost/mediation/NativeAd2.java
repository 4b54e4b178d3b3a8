/*
 * Base for a native ad that exposes its assets through getters and decides when the ad counts as
 * seen. startTracking schedules a visibility check on a private single-thread scheduler. Once the
 * view has stayed above the minimum visible percent for longer than the visible duration,
 * onVisible reports the impression through reporter, at most once per instance. Each getter
 * fetches its asset from the subclass and, when the asset is present, marks that field as used on
 * the pending impression event.
 */
package com.dalrito.adboost.mediation;

import android.graphics.Rect;
import android.view.View;

import com.dalrito.adboost.ImageDetails;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class NativeAd2 {

    /**
     * Starts from a copy of the parent reporter's state, plus this ad's position.
     */
    public NativeAdEventReporter reporter;
    protected View view;

    private long firstVisibleTime;
    private boolean reported;
    /**
     * Replaced on each startTracking, so a restart after stopTracking gets a running executor.
     */
    private ScheduledExecutorService scheduler;

    public NativeAd2(AdEventReporter parent, int adPosition) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        reporter = new NativeAdEventReporter(parent, adPosition);
    }

    public void startTracking(View view, View clickEventView) {
        this.view = view;
        // Stops any earlier task so only one check runs for the current view.
        scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first check runs one interval after this call, not at once.
        scheduler.scheduleAtFixedRate(new ImpressionCheckTask(this),
                getCheckIntervalMs(),
                getCheckIntervalMs(),
                TimeUnit.MILLISECONDS);
        reporter.reportAttach();
    }

    public void stopTracking() {
        // Checks already queued return early because view is null; reported and firstVisibleTime
        // are kept.
        scheduler.shutdownNow();
        view = null;
    }

    public abstract String fetchAdvertiser();
    protected abstract String fetchTitle();
    protected abstract String fetchDescription();
    protected abstract ImageDetails fetchIconDetails();
    protected abstract ImageDetails fetchCoverDetails();
    protected abstract String fetchCta();
    protected abstract Float fetchStarRating();
    protected ImageDetails fetchInfoIcon() {
        return null;
    }
    protected String fetchInfoIconClickUrl() {
        return null;
    }

    protected void onVisible(View view) {
        // adShown sends the prepared impression for any format other than BANNER, so
        // prepareImpression must have run first; it then forwards to the listener copied from the
        // parent.
        reporter.adShown();
    }

    /**
     * The SDK will check visibility of the ad every interval
     * @return interval (ms) to check visibility
     */
    protected int getCheckIntervalMs() {
        return 500;
    }

    protected int getVisibleDurationMs() {
        return 1000;
    }

    protected int getMinVisiblePercent() {
        return 50;
    }

    void checkVisibility() {
        long now = System.currentTimeMillis();
        // Once reported, later checks do nothing, so one instance gives at most one impression.
        if (reported || view == null) return;
        // Every check samples visibility; a check below the minimum restarts the visible time.
        if (getVisiblePercent(view) <= getMinVisiblePercent()) {
            // A value equal to the minimum counts as not visible, as does -1 from a hidden view;
            // zero marks the start time as unknown.
            firstVisibleTime = 0;
            return;
        }
        final boolean firstVisibleTimeKnown = firstVisibleTime > 0;
        // With the defaults, a view first found visible at a check at time t records t. The checks
        // at t+500 and t+1000 are not strictly past 1000 ms, so the check at t+1500 reports.
        if (firstVisibleTimeKnown && (now - firstVisibleTime) > getVisibleDurationMs()) {
            reported = true;
            onVisible(view);
        } else if (!firstVisibleTimeKnown) {
            firstVisibleTime = now;
        }
    }

    // returns -1 for not possible, otherwise percent (0-100)
    private static int getVisiblePercent(View view) {
        // For example, a 200x100 view with a 200x60 visible part gives 12000*100/20000 = 60.
        if (view.isShown()) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            return (int) ((rect.width() * rect.height() * 100.0) / (view.getWidth() * view.getHeight()));
        } else {
            return -1;
        }
    }

    public String getTitle() {
        // Like the other getters, this marks the field only while an impression is pending; before
        // prepareImpression or after the impression is sent, setEventExtra ignores it.
        String title = fetchTitle();
        if (title != null) {
            reporter.setEventExtra("title");
        }
        return title;
    }

    public String getDescription() {
        String desc = fetchDescription();
        if (desc != null) {
            reporter.setEventExtra("description");
        }
        return desc;
    }

    public String getCtaText() {
        String cta = fetchCta();
        if (cta != null) {
            reporter.setEventExtra("cta");
        }
        return cta;
    }

    public ImageDetails getIconDetails() {
        ImageDetails details = fetchIconDetails();
        if (details != null) {
            reporter.setEventExtra("icon_url");
        }
        return details;
    }

    public ImageDetails getCoverDetails() {
        ImageDetails details = fetchCoverDetails();
        if (details != null) {
            reporter.setEventExtra("cover_img_url");
        }
        return details;
    }

    public ImageDetails getInfoIconDetails() {
        ImageDetails details = fetchInfoIcon();
        if (details != null) {
            reporter.setEventExtra("info_icon_url");
        }
        return details;
    }

    public String getInfoIconClickUrl() {
        String infoIconClickUrl = fetchInfoIconClickUrl();
        if (infoIconClickUrl != null) {
            reporter.setEventExtra("info_icon_click_url");
        }
        return infoIconClickUrl;
    }

    public Float getStarRating() {
        Float rating = fetchStarRating();
        if (rating != null) {
            reporter.setEventExtra("star_rating");
        }
        return rating;
    }

}
