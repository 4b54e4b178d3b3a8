/*
 * Holds a cache key with a lifetime in minutes, parsed through CacheEntryBuilder from a JSON
 * object with "key" and "ttl"; the absolute expiry time is fixed when the entry is built. An entry
 * is usable only while its key is non-empty and that time lies ahead, and clearKey makes it count
 * as expired at once.
 */
package com.privito.sdk.banner;

import android.support.v7.ApiException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheEntry {
    private String key;
    private final int ttlMinutes;
    private final long expiresAtMillis;

    private CacheEntry(String key, int ttlMinutes) {
        this.key = key;
        this.ttlMinutes = ttlMinutes;
        // The 60L factor widens the multiplication to long, so a large ttl doesn't overflow int: a
        // ttl of 5 gives 5 * 60 * 1000 = 300000 ms past now.
        this.expiresAtMillis = System.currentTimeMillis() + ttlMinutes * 60L * 1000L;
    }

    /**
     * isExpired and isValid are not strict opposites: at the exact expiry millisecond both return
     * false.
     */
    public boolean isExpired() {
        return TextUtils.isEmpty(key)
                || expiresAtMillis < System.currentTimeMillis();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key)
                && expiresAtMillis > System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }

    public void clearKey() {
        this.key = null;
    }

    public static class CacheEntryBuilder {
        private String key;
        private Integer ttl;

        public CacheEntryBuilder(JSONObject cacheEntry) throws ApiException {
            try {
                key = cacheEntry.getString("key");
                ttl = cacheEntry.getInt("ttl");
            } catch (JSONException jsonError) {
                throw new ApiException("Couldn't parse response: [" + cacheEntry + "]", jsonError);
            }
        }

        public CacheEntry build() {
            if (ttl == null) {
                ttl = 0;
            }
            return new CacheEntry(key, ttl);
        }
    }
}
