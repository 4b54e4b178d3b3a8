package com.fenrarel.dumpster.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrarel.dumpster.bean.telize.GeoIp;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * The app's settings and stored state, in the default shared preferences.
 */
public class Preferences {

    private static final String ACCOUNT_NAME = "account_name";
    private static final String AUTO_CLEAN_DAYS = "auto_clean_days";
    private static final String VIP = "vip";
    private static final String CLOUD_ENABLED = "cloud_enabled";
    private static final String QUOTA_USED = "quota_used";
    private static final String QUOTA_SIZE = "quota_size";
    private static final String LANGUAGE = "language";
    private static final String RATEUS_SHOW_COUNT = "rateus_show_count";
    private static final String NEXT_RATEUS_TIME = "next_rateus_time";
    private static final String RATEUS_FLOOR = "rateus_floor";
    private static final String RATEUS_CEILING = "rateus_ceiling";
    private static final String VIDEO_AD_CAP = "video_ad_cap";
    private static final String LOCK_CODE = "lock_code";
    private static final String GEOIP = "geoip";

    /** "360" days means the trash is never cleaned automatically. */
    private static final String AUTO_CLEAN_NEVER = "360";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static String getAccountName(Context context) {
        return prefs(context).getString(ACCOUNT_NAME, null);
    }

    public static void setAccountName(Context context, String accountName) {
        prefs(context).edit().putString(ACCOUNT_NAME, accountName).apply();
    }

    public static String getAutoCleanDays(Context context) {
        return prefs(context).getString(AUTO_CLEAN_DAYS, AUTO_CLEAN_NEVER);
    }

    public static boolean isVip(Context context) {
        return prefs(context).getBoolean(VIP, false);
    }

    public static void setVip(Context context, boolean vip) {
        prefs(context).edit().putBoolean(VIP, vip).apply();
    }

    public static boolean isCloudEnabled(Context context) {
        return prefs(context).getBoolean(CLOUD_ENABLED, false);
    }

    public static void setCloudEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(CLOUD_ENABLED, enabled).apply();
    }

    public static void setQuotaUsed(Context context, long used) {
        prefs(context).edit().putLong(QUOTA_USED, used).apply();
    }

    public static void setQuotaSize(Context context, long size) {
        prefs(context).edit().putLong(QUOTA_SIZE, size).apply();
    }

    /**
     * The language the user chose; when none is stored, the device's language if
     * {@code deviceDefault}, else null.
     */
    public static String getLanguage(Context context, boolean deviceDefault) {
        String language = prefs(context).getString(LANGUAGE, null);
        if (language == null && deviceDefault) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static long getRateUsShowCount(Context context) {
        return prefs(context).getLong(RATEUS_SHOW_COUNT, 0L);
    }

    public static void setRateUsShowCount(Context context, int count) {
        prefs(context).edit().putLong(RATEUS_SHOW_COUNT, count).apply();
    }

    /**
     * @return when the rate-us dialog is next due (millis), 0 when never scheduled, -1 for never
     */
    public static long getNextRateUsTime(Context context) {
        return prefs(context).getLong(NEXT_RATEUS_TIME, 0L);
    }

    public static void setNextRateUsTime(Context context, long time) {
        prefs(context).edit().putLong(NEXT_RATEUS_TIME, time).apply();
    }

    /** -1 when unset. */
    public static long getRateUsFloor(Context context) {
        return prefs(context).getLong(RATEUS_FLOOR, -1L);
    }

    /** -1 when unset. */
    public static long getRateUsCeiling(Context context) {
        return prefs(context).getLong(RATEUS_CEILING, -1L);
    }

    public static int getVideoAdCap(Context context) {
        return prefs(context).getInt(VIDEO_AD_CAP, 0);
    }

    public static void setVideoAdCap(Context context, int cap) {
        prefs(context).edit().putInt(VIDEO_AD_CAP, cap).apply();
    }

    /**
     * @return the code that unlocks the app, or null when the app has no lock
     */
    public static String getLockCode(Context context) {
        return prefs(context).getString(LOCK_CODE, null);
    }

    /**
     * @return the last GeoIP answer stored by setGeoIp, or null when there is none
     */
    public static GeoIp getGeoIp(Context context) {
        String json = prefs(context).getString(GEOIP, null);
        return json == null ? null : new Gson().fromJson(json, GeoIp.class);
    }

    public static void setGeoIp(Context context, GeoIp geoIp) {
        prefs(context).edit().putString(GEOIP, new Gson().toJson(geoIp)).apply();
    }
}
