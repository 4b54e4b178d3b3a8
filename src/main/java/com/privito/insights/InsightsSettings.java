package com.privito.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's SDK key and the SDK's state. The key is the manifest meta-data
 * {@code com.privito.insights.SDK_KEY}, or the package name when the app declares none; it is
 * known once settings were read in this process. The collection server can suspend the SDK until
 * a given time (prefs "pti": "SU").
 */
public class InsightsSettings {

    static final String META_SDK_KEY = "com.privito.insights.SDK_KEY";

    private static String sdkKey;

    private final SharedPreferences prefs;

    public InsightsSettings(Context context, boolean reload) {
        this.prefs = context.getSharedPreferences("pti", Context.MODE_PRIVATE);
        if (sdkKey == null || reload) {
            sdkKey = readKey(context);
        }
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public SdkStatus getState() {
        return System.currentTimeMillis() < getSuspendUntil() ? SdkStatus.SUSPENDED : SdkStatus.ACTIVE;
    }

    public long getSuspendUntil() {
        return prefs.getLong("SU", 0L);
    }

    void suspendUntil(long time) throws StorageException {
        if (!prefs.edit().putLong("SU", time).commit()) throw new StorageException();
    }

    private static String readKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_SDK_KEY) != null) {
                return info.metaData.getString(META_SDK_KEY);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return context.getPackageName();
    }
}
