/*
 * Holds an ad place's refresh and delay intervals, read from an optional JSON object by the nested
 * builder. Its build supplies -1 for a missing refresh interval and 0 for a missing delay
 * interval.
 */
package android.support.v7;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class AdPlaceSettings {
    public int refreshInterval;
    public int delayInterval;

    public AdPlaceSettings(int refreshInterval, int delayInterval) {
        this.refreshInterval = refreshInterval;
        this.delayInterval = delayInterval;
    }

    public static class Builder {

        private Integer refreshInterval;
        private Integer delayInterval;

        public Builder() {

        }

        public Builder(JSONObject jsonObject) {
            // optInt with a -1 fallback treats an explicit -1 the same as an absent key, so
            // {"delayInterval": -1} ends up as 0 after build.
            if (jsonObject.optInt("refreshInterval", -1) != -1) {
                refreshInterval = jsonObject.optInt("refreshInterval");
            }
            if (jsonObject.optInt("delayInterval", -1) != -1) {
                delayInterval = jsonObject.optInt("delayInterval");
            }
        }

        @NonNull
        public AdPlaceSettings build() {
            if (refreshInterval == null) {
                refreshInterval = -1;
            }
            if (delayInterval == null) {
                delayInterval = 0;
            }
            return new AdPlaceSettings(refreshInterval, delayInterval);
        }
    }
}
