/*
 * Builds and sends analytics events for one ad slot and passes the ad's callbacks on to an
 * optional downstream listener. Each event is assembled by createEvent from the fields held here:
 * network, format, subtype, position, mediation and request times, targeting extras, sort order
 * and extra. Setters must therefore run before the event they should shape. A request opens at
 * markRequestStart, called from startRequest or from the first adReceived or adFailed, and closes
 * at resetRequestFlag in adReceived or adFailed, which fixes one request time per request. The
 * fill event is built lazily and can be enriched by setFillValue and setFillDetail; it is sent on
 * receipt or dropped on failure.
 */
package com.dalrito.adboost.mediation;

import android.content.Context;
import android.graphics.RectF;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.EventType;
import com.dalrito.adboost.mediation.dalrito.SessionInfo;
import com.dalrito.adboost.mediation.impl.MediationManager;
import com.dalrito.sdk.Analytics;
import com.dalrito.sdk.AnalyticsEvent;

public class AdEventReporter implements IAdListener {
    private AdNet network;
    private AdFormat format;
    private Interstitial.SubType subType = null;
    private IAdListener listener;
    private AdSettings2 extras;
    private Context context;
    /**
     * True from the start of a request until its adReceived or adFailed; while it is set,
     * markRequestStart keeps the first request time instead of overwriting it.
     */
    private boolean requestInProgress;
    private int position;
    private long mediationTime;
    /**
     * Null unless set; startRequest clears it, so the REQUEST event and any later event carry null
     * until setSortOrder runs again.
     */
    private Integer sortOrder;
    private String extra;

    private long requestStartTime;
    /**
     * Pending FILL event, created on first use by setFillValue, setFillDetail or adReceived; it
     * captures the fields as they are when it is created, not when it is sent.
     */
    private AnalyticsEvent fillEvent;

    public AdEventReporter(AdNet network, AdFormat format, Context context) {
        this.network = network;
        this.format = format;
        this.context = context;
        this.listener = null;
        this.extras = null;
        this.requestInProgress = false;
    }

    /**
     * Copies another reporter's configuration and timing; requestInProgress starts false and no
     * fill event is carried over, so the copy begins with no open request.
     */
    public AdEventReporter(AdEventReporter that) {
        this(that.network, that.format, that.context);
        this.subType = that.subType;
        this.listener = that.listener;
        this.extras = that.extras;
        this.position = that.position;
        this.requestStartTime = that.requestStartTime;
        this.mediationTime = that.mediationTime;
        this.sortOrder = that.sortOrder;
        this.extra = that.extra;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request time is set only if no request is already open, and sortOrder is cleared before
     * the REQUEST event is built, so that event carries a null sort order.
     */
    public void startRequest(AdSettings2 extras) {
        markRequestStart();
        this.extras = extras;
        this.sortOrder = null;
        Analytics.track(createEvent(EventType.REQUEST));
    }

    /**
     * Stamps mediationTime with the current time and sends a reduced event holding only format,
     * type, that time and the baseline flag; events built later by createEvent carry the same
     * mediationTime.
     */
    public void reportMediationRequest() {
        markMediationStart();
        Analytics.track(createMediationRequest());
    }

    /**
     * The value lands on the pending fill event, which the next adReceived sends or adFailed
     * discards.
     */
    public void setFillValue(int value) {
        if (fillEvent == null) fillEvent = createEvent(EventType.FILL);
        fillEvent.setFillValue(value);
    }

    protected void reportImpression() {
        Analytics.track(createEvent(EventType.IMPRESSION));
    }

    protected void reportClick() {
        Analytics.track(createEvent(EventType.CLICK));
    }

    protected void reportTouchClick(float x, float y, RectF rect) {
        AnalyticsEvent event = createEvent(EventType.CLICK);
        event.setClickPosition(x, y);
        event.setClickArea(rect);
        Analytics.track(event);
    }

    /**
     * Age and gender are added only once startRequest has supplied extras, and session info only
     * for AdNet.Dalrito; sort order and extra are copied even when null.
     */
    protected AnalyticsEvent createEvent(EventType eventType) {
        AnalyticsEvent event = new AnalyticsEvent().setNetwork(network).setFormat(format).setSubType(subType)
                .setEventType(eventType).setMediationTime(mediationTime).setPosition(position)
                .setBaseline(MediationManager.getInstance().isBaseline())
                .setRequestTime(requestStartTime);
        if (extras != null) {
            event.setAge(extras.ageFor(network));
            event.setGender(extras.genderFor(network));
        }
        if (network == AdNet.Dalrito) event.setSession(SessionInfo.getCurrent());
        event.setSortOrder(sortOrder);
        event.setExtra(extra);
        return event;
    }

    protected AnalyticsEvent createMediationRequest() {
        return new AnalyticsEvent()
                .setFormat(format)
                .setEventType(EventType.MEDIATION_REQUEST)
                .setMediationTime(mediationTime)
                .setBaseline(MediationManager.getInstance().isBaseline());
    }

    public void setFormat(AdFormat format) {
        this.format = format;
    }

    public void setSubType(Interstitial.SubType subType) {
        this.subType = subType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMediationTime(long mediationTime) {
        this.mediationTime = mediationTime;
    }

    public long getMediationTime() {
        return mediationTime;
    }

    public void setFillDetail(String detail) {
        if (fillEvent == null) fillEvent = createEvent(EventType.FILL);
        fillEvent.setFillDetail(detail);
    }

    @Override
    public void adReceived() {
        // If no request was opened, the request time becomes now, so a fill without startRequest
        // reports a request time equal to its receipt time.
        markRequestStart();
        // Makes sure a fill event exists even when no value or detail was set, then clears it so
        // the next request builds a fresh one.
        if (fillEvent == null) fillEvent = createEvent(EventType.FILL);
        Analytics.track(fillEvent);
        fillEvent = null;
        // Banners count their impression on receipt, while other formats wait for adShown, so each
        // format is counted once.
        if (format == AdFormat.BANNER) reportImpression();
        // Closing the request here lets the next markRequestStart record a new time.
        resetRequestFlag();
        if (listener != null) listener.adReceived();
    }

    @Override
    public void adShown() {
        // Banners were already counted in adReceived, so only other formats report an impression
        // here.
        if (format != AdFormat.BANNER) {
            reportImpression();
        }
        if (listener != null) listener.adShown();
    }

    @Override
    public void adDismissed() {
        if (listener != null) listener.adDismissed();
    }

    @Override
    public void adFailed(AdError[] errors) {
        markRequestStart();
        // Sends one FAIL event per error, so two errors give two events with the same request
        // time; an empty array sends none but still reaches the listener.
        for (AdError error : errors) {
            AnalyticsEvent event = createEvent(EventType.FAIL);
            event.setError(error);
            Analytics.track(event);
        }
        resetRequestFlag();
        // Drops any fill value or detail set for this failed request so it is not sent with the
        // next request's fill.
        fillEvent = null;
        if (listener != null) listener.adFailed(errors);
    }

    @Override
    public void adClicked() {
        reportClick();
        if (listener != null) listener.adClicked();
    }

    /**
     * The touch click event gets coordinates and area, while the listener gets the same adClicked
     * as for a plain click.
     */
    public void onClickAt(float x, float y, RectF rect) {
        reportTouchClick(x, y, rect);
        if (listener != null) listener.adClicked();
    }

    public void reportVideoFinished(Boolean skipped, Long videoDuration, Double videoDurationInPercentage) {
        AnalyticsEvent event = createEvent(EventType.VIDEO_FINISHED);
        event.setVideoDuration(videoDuration);
        event.setVideoProgress(videoDurationInPercentage);
        event.setSkipped(skipped);
        Analytics.track(event);
    }

    public Context getContext() {
        return context;
    }

    public long getRequestTime() {
        return requestStartTime;
    }

    /* Sort order */

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /* Request in progress flag */

    private synchronized void markRequestStart() {
        if (!requestInProgress) {
            requestStartTime = System.currentTimeMillis();
            requestInProgress = true;
        }
    }

    private synchronized void resetRequestFlag() {
        requestInProgress = false;
    }

    private void markMediationStart() {
        mediationTime = System.currentTimeMillis();
    }
}
