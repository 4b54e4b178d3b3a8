/*
 * Holds numbered, persisted settings with defaults and serves two static configurations from
 * separate SharedPreferences files. One is the default (ptc, id 359); the other is a TimeoutConfig
 * (ptct, id 360) whose constructor swaps in other defaults through adjustValue. initialize builds
 * both plus the shared InstalledAppsStore. getInstance returns the second configuration only while
 * that store lists at least one installed package. applyRemoteValues updates every registered
 * setting from a JSON object keyed by setting id, and the excluded-package set follows setting
 * 352.
 */
package com.privito.insights;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.privito.insights.store.ErrorReporter;
import com.privito.insights.store.Vault;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
    public final LongConfigValue batchDelay;
    public final IntConfigValue messageLimit;
    public final IntConfigValue zeroLimit;
    public final LongConfigValue checkInterval;
    public final LongConfigValue updateInterval;
    public final IntConfigValue batchLimit;
    public final LongConfigValue reportInterval;
    public final LongConfigValue heartbeatInterval;
    public final LongConfigValue twoDayInterval;
    public final LongConfigValue minuteInterval;
    public final LongConfigValue flushInterval;
    public final LongConfigValue fiveDayInterval;
    public final IntConfigValue queueLimit;
    public final IntConfigValue maxThreads;
    public final LongConfigValue cacheLimit;
    public final LongConfigValue fileLimit;
    public final IntConfigValue uploadLimit;
    public final LongConfigValue eventSendInterval;
    public final LongConfigValue installSendInterval;
    public final LongConfigValue shortTimeout;
    public final LongConfigValue sessionInterval;
    public final IntConfigValue payloadLimit;
    public final IntConfigValue headerLimit;
    public final LongConfigValue syncInterval;
    public final LongConfigValue uploadInterval;
    public final LongConfigValue retryInterval;
    public final StringPref serverUrl;
    public final LongConfigValue dailyInterval;
    public final FloatConfigValue sampleRate;
    public final LongConfigValue installInterval;
    public final LongConfigValue eventThreshold;
    public final IntConfigValue maxInstalls;
    public final IntConfigValue maxEventsPerBatch;
    public final IntConfigValue maxFailures;
    public final IntConfigValue maxRetries;
    public final IntConfigValue retryLimit;
    public final LongConfigValue dataLimit;
    public final IntConfigValue minSessions;


    /**
     * Backs every setting of this instance; each instance has its own file, named by the id
     * argument.
     */
    final SharedPreferences prefs;
    private static SdkConfig defaultInstance = null;
    private static SdkConfig trackingInstance = null;
    /**
     * Replaced as a whole by parseExcludedPackages rather than changed in place there.
     */
    private Set excludedPackages = new HashSet();

    /**
     * Passed to ErrorReporter with each report made by this instance.
     */
    final int sdkId;

    private static InstalledAppsStore store = null;

    /**
     * Read by applyRemoteValues, which walks every id stored here. This class itself never adds
     * entries.
     */
    final SparseArray valuesById;

    public final IntConfigValue sampleLimit;
    public final IntConfigValue sizeLimit;
    public final LongConfigValue cacheSize;
    public final LongConfigValue sessionTimeout;
    public final LongConfigValue idleTimeout;
    public final IntConfigValue trackingLimit;
    public final LongConfigValue locationInterval;
    public final LongConfigValue locationTimeout;
    public final LongConfigValue locationMaxAge;
    public final LongConfigValue adInterval;
    public final IntConfigValue adRetries;
    public final IntConfigValue adBatch;
    public final IntConfigValue adTimeout;
    public final IntConfigValue adLimit;
    public final IntConfigValue adMax;
    public final LongConfigValue storageLimit;
    public final LongConfigValue storageQuota;
    public final LongConfigValue storageMax;
    public final LongConfigValue shortDelay;
    public final LongConfigValue longDelay;
    public final LongConfigValue pollInterval;
    private final StringPref packageListValue;
    public final LongConfigValue longPollInterval;


    protected SdkConfig(Context context, String id, int sdkId) {
        this.sdkId = sdkId;
        this.prefs = context.getSharedPreferences(
                id, Context.MODE_PRIVATE);
        valuesById = new SparseArray();

        // Each setting takes this config, a numeric id that is also its key in remote metadata,
        // and a default. Creation order matters only where a default is computed from another
        // setting.
        this.cacheSize = new LongConfigValue(this, 208, 128l * 1024);
        this.maxRetries = new IntConfigValue(this, 230, 4);
        this.batchDelay = new LongConfigValue(this, 231, 1000L);
        this.dailyInterval = new LongConfigValue(this, 209, 86400000);

        // adjustValue is a virtual call made during construction, so TimeoutConfig's override
        // chooses these defaults before its own constructor body runs. For id 210 the default
        // instance keeps 12600000 and the tracking instance gets 50400000.
        this.eventSendInterval = new LongConfigValue(this, 210, adjustValue(210, 12600000L));
        this.installSendInterval = new LongConfigValue(this, 211, adjustValue(211, 86400000L));
        this.twoDayInterval = new LongConfigValue(this, 212, 172800000);
        this.fiveDayInterval = new LongConfigValue(this, 213, 432000000);
        this.shortTimeout = new LongConfigValue(this, 214, 900000);
        this.sessionInterval = new LongConfigValue(this, 215, adjustValue(215, 14400000L));
        this.retryInterval = new LongConfigValue(this, 216, 57600000);
        this.pollInterval = new LongConfigValue(this, 217, 900000);
        this.maxEventsPerBatch = new IntConfigValue(this, 218, 5);
        this.maxInstalls = new IntConfigValue(this, 219, 30);
        this.maxThreads = new IntConfigValue(this, 220, 4);
        this.flushInterval = new LongConfigValue(this, 239, 240000);
        this.maxFailures = new IntConfigValue(this, 242, 5);
        this.reportInterval = new LongConfigValue(this, 221, 86400000);
        this.heartbeatInterval = new LongConfigValue(this, 222, 43200000);
        this.minuteInterval = new LongConfigValue(this, 223, 60000);
        this.longPollInterval = new LongConfigValue(this, 248, 7200000);
        this.sampleLimit = new IntConfigValue(this, 224, 200);
        this.batchLimit = new IntConfigValue(this, 225, 20);
        this.uploadLimit = new IntConfigValue(this, 226, 5000);
        this.queueLimit = new IntConfigValue(this, 227, 500);
        this.sampleRate = new FloatConfigValue(this, 289, .5f);
        this.sizeLimit = new IntConfigValue(this, 290, 256);
        this.sessionTimeout = new LongConfigValue(this, 303, 300000L);
        this.idleTimeout = new LongConfigValue(this, 305, 1800000);
        this.eventThreshold = new LongConfigValue(this, 312, 10000);
        this.minSessions = new IntConfigValue(this, 313, 3);
        this.zeroLimit = new IntConfigValue(this, 339, 0);
        // The list setting must exist before its value is parsed just below. The HashSet field
        // initializer has already run, so a parse failure leaves an empty set.
        this.packageListValue = new PackageListValue(this, 352,
                new String(Vault.decrypt(new byte[]{})));
        try {
            parseExcludedPackages(new JSONArray((String) packageListValue.a()));
        } catch (JSONException e) {
            ErrorReporter.report(sdkId, e, 353, "[352]");
        }

        this.locationInterval = new LongConfigValue(this, 364, 180000);
        this.locationTimeout = new LongConfigValue(this, 366, 5000);
        this.locationMaxAge = new LongConfigValue(this, 367, 86400000);
        // Built from locationInterval, so it must come after that setting.
        this.adInterval = new LongConfigValue(this, 418, 300000L + locationInterval.a());
        this.adRetries = new IntConfigValue(this, 374, 500);
        this.adBatch = new IntConfigValue(this, 375, 500);
        this.adTimeout = new IntConfigValue(this, 376, 500);
        this.adLimit = new IntConfigValue(this, 377, 500);
        this.adMax = new IntConfigValue(this, 378, 500);
        this.storageLimit = new LongConfigValue(this, 404, 10l * 1024 * 1024);
        this.storageQuota = new LongConfigValue(this, 405, 10l * 1024 * 1024);
        this.storageMax = new LongConfigValue(this, 406, 10l * 1024 * 1024);
        this.trackingLimit = new IntConfigValue(this, 422, 0);
        this.installInterval = new LongConfigValue(this, 419, 3600000);
        this.updateInterval = new LongConfigValue(this, 420, 3600000);
        this.checkInterval = new LongConfigValue(this, 421, 900000);
        this.payloadLimit = new IntConfigValue(this, 428, 128);
        this.headerLimit = new IntConfigValue(this, 429, 128);
        this.syncInterval = new LongConfigValue(this, 379, 4500000);
        this.uploadInterval = new LongConfigValue(this, 380, 7200000);
        this.retryLimit = new IntConfigValue(this, 391, 10);
        this.shortDelay = new LongConfigValue(this, 381, 2000);
        this.longDelay = new LongConfigValue(this, 382, 2000);
        this.messageLimit = new IntConfigValue(this, 463, 7200000);

        this.dataLimit = new LongConfigValue(this, 474, 10l * 1024 * 1024);
        this.cacheLimit = new LongConfigValue(this, 475, 2l * 1024 * 1024);
        this.fileLimit = new LongConfigValue(this, 476, 1l * 1024 * 1024);

        this.serverUrl = new StringPref(this, 480,
                new String(Vault.decrypt(new byte[]{})));

    }

    public static void initialize(Context context) {
        // Each static is created at most once, so later calls ignore their Context. getInstance
        // returns null before this first runs.
        if (defaultInstance == null) {
            defaultInstance = new SdkConfig(context, "ptc", 359);
        }
        if (trackingInstance == null) {
            trackingInstance = new TimeoutConfig(context);
        }
        if (store == null) {
            store = new InstalledAppsStore(context);
        }
    }

    /**
     * Hook for subclasses to change a default by setting id; here every default passes through
     * unchanged.
     */
    protected long adjustValue(int valueId, long defaultValue) {
        return defaultValue;
    }

    public static SdkConfig getInstance() {
        // Falls back to the default configuration until the store exists.
        if (store == null) return defaultInstance;
        return store.getInstalledPackages().length() > 0 ? trackingInstance : defaultInstance;
    }

    public static SdkConfig getInstance(boolean fromLaunch) {
        // true always gives the tracking configuration, whatever the store holds.
        return fromLaunch ? trackingInstance : defaultInstance;
    }

    public static void addStoreListener(Listener listener) {
        // Listeners added before initialize builds the store are not kept.
        if (store != null) {
            store.addListener(listener);
        }
    }

    public static InstalledAppsStore getStore() {
        return store;
    }

    public void applyRemoteValues(JSONObject metadata) throws StorageException {
        // Example: metadata {"218":"7"} sets maxEventsPerBatch from the string 7 and resets every
        // other registered setting to its default. A value that fails number parsing is reported
        // and the loop moves on, while a StorageException ends the loop and leaves later ids
        // untouched.
        for (int i = 0; i < valuesById.size(); i++) {
            int id = valuesById.keyAt(i);
            String strId = String.valueOf(id);
            PrefSetting setting = (PrefSetting) valuesById.get(id);
            if (metadata.has(strId)) {
                String strValue;
                try {
                    strValue = metadata.getString(strId);
                } catch (JSONException neverHappens) {
                    continue;
                }
                try {
                    PrefSetting.setFromString(setting, strValue);
                } catch (NumberFormatException e) {
                    ErrorReporter.report(sdkId, e, 39, strValue, strId);
                }
            } else {
                setting.resetToDefault();
            }
        }
    }

    /**
     * Returns the live set, not a copy. A later parse swaps in a new set instead of changing this
     * one.
     */
    public Set getExcludedPackages() {
        return excludedPackages;
    }

    void parseExcludedPackages(JSONArray arr) {
        Set excluded = new HashSet();
        // Any unreadable element aborts the whole update, so the set is never built partly from
        // bad input.
        for (int i = 0; i < arr.length(); i++) {
            try {
                excluded.add(arr.getString(i));
            } catch (JSONException e) {
                ErrorReporter.report(sdkId, e, 353, "[352]");
                return; // Don't update in case of error
            }
        }

        this.excludedPackages = excluded;
    }

}
