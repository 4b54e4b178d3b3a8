package com.dalrito.sdk;

import android.content.Intent;
import android.graphics.RectF;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.EventType;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.mediation.dalrito.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad event: its type, format and network plus the details the reporters set. Sent with
 * {@link Analytics#track(AnalyticsEvent)}.
 */
public class AnalyticsEvent {

    private final long timestamp = System.currentTimeMillis();
    private final JSONObject details = new JSONObject();
    private final JSONArray usedFields = new JSONArray();
    private EventType eventType;
    private AdFormat format;
    private Integer age;
    private TargetingDatabase.Gender gender;
    private SessionInfo session;

    public AnalyticsEvent setNetwork(AdNet network) {
        return put("network", network);
    }

    public AnalyticsEvent setFormat(AdFormat format) {
        this.format = format;
        return put("format", format);
    }

    public AnalyticsEvent setSubType(Interstitial.SubType subType) {
        return put("sub_type", subType);
    }

    public AnalyticsEvent setEventType(EventType eventType) {
        this.eventType = eventType;
        return put("event", eventType);
    }

    public AnalyticsEvent setMediationTime(long mediationTime) {
        return put("mediation_time", mediationTime);
    }

    public AnalyticsEvent setPosition(int position) {
        return put("position", position);
    }

    public AnalyticsEvent setBaseline(boolean baseline) {
        return put("baseline", baseline);
    }

    public AnalyticsEvent setRequestTime(long requestTime) {
        return put("request_time", requestTime);
    }

    public AnalyticsEvent setAdPosition(int adPosition) {
        return put("ad_position", adPosition);
    }

    public void setAge(Integer age) {
        this.age = age;
        put("age", age);
    }

    public void setGender(TargetingDatabase.Gender gender) {
        this.gender = gender;
        put("gender", gender == null ? null : String.valueOf(gender.symbol));
    }

    public void setSession(SessionInfo session) {
        this.session = session;
    }

    public void setSortOrder(Integer sortOrder) {
        put("sort_order", sortOrder);
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }

    public void setFillValue(int value) {
        put("fill_value", value);
    }

    public void setFillDetail(String detail) {
        put("fill_detail", detail);
    }

    public void setClickPosition(float x, float y) {
        put("click_x", x);
        put("click_y", y);
    }

    public void setClickArea(RectF area) {
        put("click_area", area == null ? null : area.toShortString());
    }

    public void setError(AdError error) {
        put("error", error == null ? null : error.toString());
    }

    public void setVideoDuration(Long duration) {
        put("video_duration", duration);
    }

    public void setVideoProgress(Double progress) {
        put("video_progress", progress);
    }

    public void setSkipped(Boolean skipped) {
        put("skipped", skipped);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putFloat(String key, Float value) {
        put(key, value);
    }

    /**
     * Marks one of the event's fields as shown to the user.
     */
    public void addUsedField(String field) {
        usedFields.put(field);
    }

    /**
     * The event's details as JSON; a null value leaves its key out.
     */
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject(details.toString());
            json.put("ts", timestamp);
            if (usedFields.length() > 0) json.put("used", usedFields);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * The event as the intent an {@link EventCollector} collects.
     */
    Intent toIntent(String appName) {
        Intent intent = new Intent();
        intent.putExtra("RT", eventType == null ? -1 : eventType.code);
        intent.putExtra("AT", format == null ? -1 : format.code);
        intent.putExtra("TS", timestamp);
        intent.putExtra("AN", appName);
        if (session != null) intent.putExtra("AD", session.getId());
        intent.putExtra("AU", age != null);
        intent.putExtra("GU", gender != null);
        return intent;
    }

    private AnalyticsEvent put(String key, Object value) {
        try {
            details.put(key, value instanceof Enum ? ((Enum<?>) value).name() : value);
        } catch (JSONException e) {
            // Only non-finite numbers are refused; such a value is left out.
        }
        return this;
    }
}
