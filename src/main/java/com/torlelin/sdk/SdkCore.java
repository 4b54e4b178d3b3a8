/*
 * Keeps the SDK's runtime settings in static fields and copies them to and from a
 * preferences-backed store that is created and reached only through reflection. A constructor
 * opens the private SharedPreferences, wipes them if a marker key is present, then builds a helper
 * object and the store, which takes the preferences and the helper. applyConfig copies a Config
 * into the static fields, pushSettings writes most of them to the store, pullSettings reads them
 * back with the current values as defaults, and pushLastSync writes one timestamp. Every key
 * string comes from decodeString, which rebuilds text from positions in encodedTable.
 */
package com.torlelin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Settings live in static fields shared by the whole process, while each instance holds only its
 * own helper, store handle, context and intent, so every instance's push and pull act on the same
 * static values.
 */
public final class SdkCore {
    /**
     * Of these timestamps, only lastEventMillis is read in this class, by pushLastSync.
     */
    static long sessionStartMillis;
    static long lastEventMillis;
    static long pingIntervalMillis;
    public static long uptimeMillis;
    static long sentTimeMillis;
    static long receivedTimeMillis;

    /**
     * decodeString reads this array by position, so changing, inserting or removing any entry
     * changes every key string whose span covers that position.
     */
    static final byte[] encodedTable;
    /**
     * Static value read by the userToken initializer and by the batchSize key (keyOffset | 146);
     * it is a different variable from decodeString's parameter of the same name.
     */
    private static int keyOffset;

    static {
        byte[] decodedTable = {74, 55, 44, -27, -15, 4, -7, 5, 15, -12, 43, -32, -9, 0, 6, -2, -6, 42, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10, 12, -17, 0, 51, -47, 4, -7, 5, 15, -12, 43, -32, -9, 0, 6, -2, -6, 42, -30, -3, 0, 33, -20, -3, 9, 33, -42, 2, 13, -4, 2, 4, 1, 24, -29, 19, -5, 3, 29, -36, -5, 16, -12, -3, 22, -10, 13, -22, 49, -32, -9, 0, 6, -2, -6, 39, -21, -16, 22, 0, 39, -46, 1, -2, 36, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10, -18, 5, 3, 18, 25, -36, 9, -8, 30, -18, -10, 2, -2, -1, 37, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10, 12, -17, 0, 44, -36, -4, 0, 49, -32, -6, -7, 20, 18, -30, -3, 0, 33, -20, -3, 9, 33, -42, 2, 13, -4, -4, -4, 0, 52, -46, 1, -2, 48, -32, -6, -7, 20, 18, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10, -18, 5, 3, 18, 30, -32, -16, 14, 7, -1, 29, -36, 9, -8, 43, -40, 14, 0, -9, 8, 2, 4, 7, 44, -46, 1, -2, 34, -18, -10, 2, -2, -1, -9, 33, 16, -6, 7, -40, 14, 0, -9, 8, 2, -11, 2, 9, -2, 3, 18, -14, -12, 20, -14, 14, -11, 9, 12, -17, 0, 44, -36, -4, 0, 37, -30, -3, 0, 33, -20, -3, 9, 33, -42, 2, 13, -4, 2, 2, 4, 1, 24, -29, 19, -5, 3, 33, -40, 14, 0, -9, 8, 2, 4, 7, 42, -43, 2, 9, -2, 3, 22, -18, -11, -3, 17, -13, 0, 0, 39, -46, 1, -2, 36, -30, 4, 1, 36, -36, -5, 16, -12, -3, 22, -10, -2, 9, 28, -24, -16, 18, -6, 12, -17, 0, 51, -47, 4, -7, 5, 15, -12, 43, -32, -9, 0, 6, -2, -6, 42, -30, 4, 1, 25, -20, -3, 9, 33, -42, 2, 13, -4, -4, 39, -46, 1, -2, 36, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10, 12, -17, 0, 48, -50, 5, 3, 18, 30, -32, -16, 14, 7, -1, 29, -36, 9, -8, 32, -30, -3, 0, 33, -20, -3, 9, 33, -42, 2, 13, -4, -33, 2, 6, -10, 6, -2, 10, -4, 8, 21, -17, -12, -3, 14, 7, -1, -13, 36, -33, 14, 0, -12, 3, 18, -1, -7, 3, -4, 8, 27, -33, 12, 0, 29, 6, -4, 39, -46, 1, -2, 36, -30, 4, 1, 36, -36, -5, 16, -12, -3, 22, -10, -11, 2, 9, -2, 3, 34, -30, -14, 18, -4, 4, -12, 42, -36, -5, 16, -12, -3, 22, -10, -11, 3, 64, -70, 6, 16, -10, -12, 6, 12, 7, -15, 70, -68, 16, -6, 12, -17, 0, 37, -30, 4, 1, 24, -29, 19, -5, 3, 18, -20, -3, 9, 33, -42, 2, 13, -4, -4, -4, 0, 52, -46, 1, -2, 36, -30, -3, 0, 44, -36, -5, 16, -12, -3, 22, -10};
        // This block must stay above the userToken initializer: static initializers run in source
        // order, and decodeString needs encodedTable assigned before it is first called.
        encodedTable = decodedTable;
        keyOffset = 65;
    }

    static String installSource = null;
    static int versionCode = 2;
    public static int debugLevel = 0;
    /**
     * Built during class initialization from keyOffset + 2, which is 65 + 2 = 67, and entry 113 of
     * the table; pullSettings may later replace it with a stored value.
     */
    static String userToken = decodeString((byte) (keyOffset + 2), (byte) encodedTable[113], (short) 242);

    /**
     * applyConfig does not touch this flag; only pullSettings changes it, and pushSettings writes
     * it under the same key that clearLegacyPrefs tests for.
     */
    static boolean trackingEnabled = true;
    static boolean sessionEnabled = true;
    static boolean eventsEnabled = true;
    static boolean screenTrackingEnabled = true;
    static boolean sessionTrackingEnabled = true;
    static boolean referrerTrackingEnabled = true;
    /**
     * Starts false, and applyConfig does not set it, so only a stored value read by pullSettings
     * can change it.
     */
    static boolean crashReportingEnabled = false;

    /**
     * These defaults stay in effect until applyConfig or pullSettings overwrites them.
     */
    public static int batchSize = 10;
    public static int flushIntervalSec = 60;
    static int sessionTimeoutSec = 600;
    static int minSessionSec = 600;
    static int maxDataAgeSec = 28800;
    static int maxEventsPerBatch = 100;
    static int retryDelaySec = 600;
    static int idleTimeoutSec = 600;
    static int dailyQuotaSec = 25200;
    static int connectTimeoutSec = 30;

    public static String customHost = null;
    static boolean locationEnabled = true;
    static String sdkTag = "";
    /**
     * applyConfig replaces this only with a positive value, so a Config carrying 0 or less leaves
     * the previous value, 400 at first, in place.
     */
    static int maxQueueSize = 400;
    static boolean autoTrackEnabled = true;
    static int weeklyRefreshSec = 604800;

    /**
     * The helper built reflectively in initPrefs; it is also passed to the store's constructor, so
     * it must exist before the store is created.
     */
    private Object cacheHelper;
    /**
     * Handle to the reflectively built store. Every push and pull method calls through it, so none
     * of them can run until initPrefs has finished without throwing.
     */
    Object remoteStore;
    private Context appContext = null;
    /**
     * Set only by the constructor that takes an Intent; it stays null when an instance is built
     * from a plain Context.
     */
    private Intent launchIntent;

    SdkCore(Context context) {
        initPrefs(context);
    }

    /**
     * The service is passed to initPrefs as the Context, so AnalyticsService has to be a Context
     * subtype for this to compile.
     */
    SdkCore(Intent intent, AnalyticsService service) {
        launchIntent = intent;
        initPrefs(service);
    }

    // Wipes every stored preference when the marker key is present.
    private static void clearLegacyPrefs(SharedPreferences prefs) {
        // Both arguments to decodeString come from fixed table positions, so the marker key is the
        // same string on every run.
        byte charSeed = (byte) encodedTable[29];
        byte lengthSeed = (byte) encodedTable[142];
        // These arguments match the ones pushSettings uses for the trackingEnabled key (entries 29
        // and 142, OR 266), so both places yield the same interned string.
        if (prefs.contains(decodeString(charSeed, lengthSeed, (short) (lengthSeed | 266)))) {
            Map<String, ?> all = prefs.getAll();
            SharedPreferences.Editor editor = prefs.edit();
            // Removals go through the separate editor rather than through the getAll map, so the
            // loop does not modify the map it is iterating.
            for (String key : all.keySet()) {
                editor.remove(key);
            }
            // commit writes synchronously, so the wipe is finished before initPrefs goes on to
            // build the store over the same preferences; its boolean result is not checked.
            editor.commit();
        }
    }

    /**
     * Order matters here: open the preferences, wipe them if needed, build the helper, then build
     * the store from the preferences and the helper. appContext and installSource are set only if
     * every earlier step succeeds.
     */
    private void initPrefs(Context context) {
        try {
            byte charSeed = (byte) -encodedTable[195];
            byte lengthSeed = (byte) encodedTable[53];
            // A mode of 0 is Context.MODE_PRIVATE, so the file is visible only to this app.
            SharedPreferences prefs = context.getSharedPreferences(decodeString(charSeed, lengthSeed, (short) (lengthSeed | 100)), 0);
            // The wipe runs before the store is constructed, so the store is only ever built over
            // preferences that have already been cleared when the marker was present.
            clearLegacyPrefs(prefs);
            decodeString((byte) encodedTable[108], (byte) encodedTable[8], (short) encodedTable[119]);
            // The decoded name is handed to the helper's (Context, String) constructor as its
            // second argument.
            String helperName = decodeString((byte) encodedTable[108], (byte) encodedTable[8], (short) encodedTable[119]);
            Object helper;
            try {
                // The class is looked up by name at run time, so renaming it, or changing its
                // constructor to anything other than (Context, String), makes this step fail.
                helper = ClassLoaderHelper.loadClass("com.torlelin.sdk.\u02cd")
                        .getDeclaredConstructor(Context.class, String.class).newInstance(context, helperName);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown inside the constructor in
                // InvocationTargetException, so getCause rethrows the original; a lookup failure
                // whose cause is null turns into a NullPointerException, because throwing null
                // does that.
                throw e.getCause();
            }
            cacheHelper = helper;
            Object helperRef = cacheHelper;
            Object store;
            try {
                // The store's constructor is matched on exactly (SharedPreferences, the helper
                // class, boolean), so the helper class is loaded a second time here to name that
                // parameter type.
                store = ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                        .getDeclaredConstructor(SharedPreferences.class, ClassLoaderHelper.loadClass("com.torlelin.sdk.\u02cd"),
                                boolean.class).newInstance(prefs, helperRef, true);
            } catch (Throwable e) {
                throw e.getCause();
            }
            remoteStore = store;
            appContext = context;
            // Filled from AppIdentity, and written by pushSettings only when it is not null.
            installSource = AppIdentity.getInstallSource(context);
        } catch (Throwable undeclared) {
            // sneakyThrow lets checked throwables escape even though initPrefs declares none, so a
            // constructor can fail with any Throwable.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Copies the Config into the static settings. It does not persist them; a later pullSettings
     * would replace any field whose key already exists in the store, so pushSettings must run in
     * between to keep these values.
     */
    static void applyConfig(Config config) {
        customHost = config.customHost;
        locationEnabled = config.locationEnabled;
        sdkTag = config.sdkTag;
        sessionEnabled = config.sessionEnabled;
        batchSize = config.batchSize;
        // The Config field is named flushIntervalSec2, and it feeds flushIntervalSec.
        flushIntervalSec = config.flushIntervalSec2;
        sessionTimeoutSec = config.sessionTimeoutSec;
        eventsEnabled = config.eventsEnabled;
        minSessionSec = config.minSessionSec;
        screenTrackingEnabled = config.screenTrackingEnabled;
        maxDataAgeSec = config.maxDataAgeSec;
        maxEventsPerBatch = config.maxEventsPerBatch;
        sessionTrackingEnabled = config.sessionTrackingEnabled;
        referrerTrackingEnabled = config.referrerTrackingEnabled;
        idleTimeoutSec = config.idleTimeoutSec;
        retryDelaySec = config.retryDelaySec;
        // Only a positive size is taken. For example, a Config with maxQueueSize 0 leaves the
        // queue size at 400, or at whatever value was set before.
        if (config.maxQueueSize > 0) {
            maxQueueSize = config.maxQueueSize;
        }
        dailyQuotaSec = config.dailyQuotaSec;
        autoTrackEnabled = config.autoTrackEnabled;
        weeklyRefreshSec = config.weeklyRefreshSec;
        debugLevel = config.debugLevel;
    }

    // Writes the current settings into the store.
    final void pushSettings() {
        // Writes 17 values unconditionally and 2 more only when they are set. sessionEnabled,
        // eventsEnabled, locationEnabled, sdkTag, retryDelaySec and the screen, session and
        // referrer flags are not written by this method.
        try {
            Object store1 = remoteStore;
            // pullSettings builds each key from the same arguments, so a value written here is
            // read back there; changing the arguments on one side only breaks that pairing.
            String key1 = decodeString((byte) encodedTable[53], (byte) encodedTable[62], (short) 194);
            Integer value1 = versionCode;
            try {
                // This call looks the setter up with getDeclaredMethod while most later calls use
                // getMethod, so the method has to be both public and declared directly on the
                // store class for every lookup to succeed.
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getDeclaredMethod("\u02ca", String.class, Integer.class)
                        .invoke(store1, key1, value1);
            } catch (Throwable e) {
                // Each write unwraps the reflection wrapper so that the store's own exception
                // propagates, and the first failure stops all the writes after it.
                throw e.getCause();
            }

            Object store2 = remoteStore;
            byte tokenCharSeed = (byte) encodedTable[61];
            byte tokenLengthSeed = (byte) encodedTable[108];
            // The key comes from entries 61 and 108 and OR 69; pullSettings reads userToken back
            // under the same key.
            String key2 = decodeString(tokenCharSeed, tokenLengthSeed, (short) (tokenLengthSeed | 69));
            String value2 = userToken;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, String.class)
                        .invoke(store2, key2, value2);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store3 = remoteStore;
            // This key depends on the static keyOffset field as well as on the table, so changing
            // keyOffset changes this key along with userToken.
            String key3 = decodeString((byte) encodedTable[8], (byte) encodedTable[187], (short) (keyOffset | 146));
            Integer value3 = batchSize;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store3, key3, value3);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store4 = remoteStore;
            String key4 = decodeString((byte) encodedTable[64], (byte) encodedTable[187], (short) encodedTable[0]);
            Integer value4 = flushIntervalSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store4, key4, value4);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store5 = remoteStore;
            String key5 = decodeString((byte) encodedTable[8], (byte) encodedTable[187], (short) 411);
            Integer value5 = sessionTimeoutSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store5, key5, value5);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store6 = remoteStore;
            String key6 = decodeString((byte) encodedTable[64], (byte) encodedTable[187], (short) 157);
            Integer value6 = minSessionSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store6, key6, value6);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store7 = remoteStore;
            byte ageSeed = (byte) encodedTable[29];
            // The same table entry serves as both the first and the second argument, and entry 13
            // supplies the third.
            String key7 = decodeString(ageSeed, ageSeed, (short) encodedTable[13]);
            Integer value7 = maxDataAgeSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store7, key7, value7);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store8 = remoteStore;
            byte eventsCharSeed = (byte) encodedTable[29];
            byte eventsLengthSeed = (byte) encodedTable[188];
            String key8 = decodeString(eventsCharSeed, eventsLengthSeed, (short) (eventsLengthSeed | 336));
            Integer value8 = maxEventsPerBatch;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store8, key8, value8);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store9 = remoteStore;
            byte idleCharSeed = (byte) encodedTable[64];
            byte idleLengthSeed = (byte) encodedTable[14];
            String key9 = decodeString(idleCharSeed, idleLengthSeed, (short) (idleLengthSeed | 489));
            Integer value9 = idleTimeoutSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store9, key9, value9);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store10 = remoteStore;
            String key10 = decodeString((byte) encodedTable[199], (byte) encodedTable[108], (short) 424);
            Integer value10 = maxQueueSize;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store10, key10, value10);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store11 = remoteStore;
            String key11 = decodeString((byte) encodedTable[108], (byte) -encodedTable[224], (short) 57);
            Integer value11 = dailyQuotaSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store11, key11, value11);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store12 = remoteStore;
            String key12 = decodeString((byte) encodedTable[7], (byte) encodedTable[8], (short) 440);
            Integer value12 = connectTimeoutSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store12, key12, value12);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store13 = remoteStore;
            byte crashCharSeed = (byte) encodedTable[7];
            byte crashLengthSeed = (byte) encodedTable[24];
            String key13 = decodeString(crashCharSeed, crashLengthSeed, (short) (crashLengthSeed | 225));
            Boolean value13 = crashReportingEnabled;
            try {
                // The Boolean setter is also found with getDeclaredMethod, so the Boolean overload
                // has the same public-and-declared requirement as the first Integer setter.
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getDeclaredMethod("\u02ca", String.class, Boolean.class)
                        .invoke(store13, key13, value13);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store14 = remoteStore;
            byte trackingCharSeed = (byte) encodedTable[29];
            byte trackingLengthSeed = (byte) encodedTable[142];
            // This is the key clearLegacyPrefs tests for, so writing trackingEnabled here makes
            // the marker present the next time initPrefs runs on these preferences.
            String key14 = decodeString(trackingCharSeed, trackingLengthSeed, (short) (trackingLengthSeed | 266));
            Boolean value14 = trackingEnabled;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Boolean.class)
                        .invoke(store14, key14, value14);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store15 = remoteStore;
            byte autoCharSeed = (byte) encodedTable[24];
            byte autoLengthSeed = (byte) encodedTable[396];
            String key15 = decodeString(autoCharSeed, autoLengthSeed, (short) (autoLengthSeed | 309));
            Boolean value15 = autoTrackEnabled;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Boolean.class)
                        .invoke(store15, key15, value15);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store16 = remoteStore;
            String key16 = decodeString((byte) encodedTable[24], (byte) encodedTable[7], (short) 394);
            Integer value16 = weeklyRefreshSec;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store16, key16, value16);
            } catch (Throwable e) {
                throw e.getCause();
            }

            Object store17 = remoteStore;
            byte debugSeed = (byte) encodedTable[108];
            String key17 = decodeString(debugSeed, debugSeed, (short) (debugSeed | 257));
            Integer value17 = debugLevel;
            try {
                ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Integer.class)
                        .invoke(store17, key17, value17);
            } catch (Throwable e) {
                throw e.getCause();
            }

            // A null host is skipped rather than written, so an earlier stored host stays in place
            // and pullSettings, whose default is null, will return it again.
            if (customHost != null) {
                Object store18 = remoteStore;
                String key18 = decodeString((byte) encodedTable[13], (byte) encodedTable[64], (short) 298);
                String value18 = customHost;
                try {
                    ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, String.class)
                            .invoke(store18, key18, value18);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            }

            // Likewise, a null installSource is not written, so any value stored earlier stays in
            // place.
            if (installSource != null) {
                Object store19 = remoteStore;
                String key19 = decodeString((byte) encodedTable[13], (byte) encodedTable[24], (short) 226);
                String value19 = installSource;
                try {
                    ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, String.class)
                            .invoke(store19, key19, value19);
                } catch (Throwable e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable undeclared) {
            // Any Throwable from a write reaches the caller unchanged, even though the method
            // declares no exception.
            throw sneakyThrow(undeclared);
        }
    }

    // Reads the settings back from the store, using the current values as defaults.
    final void pullSettings() throws Throwable {
        // The reads follow a different order from pushSettings: installSource is read twelfth here
        // but written last there. Each field is matched to its key by the decodeString arguments,
        // not by position.
        Object store1 = remoteStore;
        String key1 = decodeString((byte) encodedTable[53], (byte) encodedTable[62], (short) 194);
        Integer default1 = versionCode;
        Integer result1;
        try {
            result1 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getDeclaredMethod("\u02cb", String.class, Integer.class).invoke(store1, key1, default1);
        } catch (Throwable e) {
            throw e.getCause();
        }
        // The Integer result is unboxed into an int field, so a null from the store would throw
        // NullPointerException here and stop the remaining reads.
        versionCode = result1;

        Object store2 = remoteStore;
        byte tokenCharSeed = (byte) encodedTable[61];
        byte tokenLengthSeed = (byte) encodedTable[108];
        String key2 = decodeString(tokenCharSeed, tokenLengthSeed, (short) (tokenLengthSeed | 69));
        String default2 = userToken;
        String result2;
        try {
            result2 = (String) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, String.class).invoke(store2, key2, default2);
        } catch (Throwable e) {
            throw e.getCause();
        }
        // A String result is assigned without unboxing, so a null from the store becomes a null
        // userToken.
        userToken = result2;

        Object store3 = remoteStore;
        String key3 = decodeString((byte) encodedTable[8], (byte) encodedTable[187], (short) (keyOffset | 146));
        Integer default3 = batchSize;
        Integer result3;
        try {
            result3 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store3, key3, default3);
        } catch (Throwable e) {
            throw e.getCause();
        }
        batchSize = result3;

        Object store4 = remoteStore;
        String key4 = decodeString((byte) encodedTable[64], (byte) encodedTable[187], (short) encodedTable[0]);
        Integer default4 = flushIntervalSec;
        Integer result4;
        try {
            result4 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store4, key4, default4);
        } catch (Throwable e) {
            throw e.getCause();
        }
        flushIntervalSec = result4;

        Object store5 = remoteStore;
        String key5 = decodeString((byte) encodedTable[8], (byte) encodedTable[187], (short) 411);
        Integer default5 = sessionTimeoutSec;
        Integer result5;
        try {
            result5 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store5, key5, default5);
        } catch (Throwable e) {
            throw e.getCause();
        }
        sessionTimeoutSec = result5;

        Object store6 = remoteStore;
        String key6 = decodeString((byte) encodedTable[64], (byte) encodedTable[187], (short) 157);
        Integer default6 = minSessionSec;
        Integer result6;
        try {
            result6 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store6, key6, default6);
        } catch (Throwable e) {
            throw e.getCause();
        }
        minSessionSec = result6;

        Object store7 = remoteStore;
        byte ageSeed = (byte) encodedTable[29];
        String key7 = decodeString(ageSeed, ageSeed, (short) encodedTable[13]);
        Integer default7 = maxDataAgeSec;
        Integer result7;
        try {
            result7 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store7, key7, default7);
        } catch (Throwable e) {
            throw e.getCause();
        }
        maxDataAgeSec = result7;

        Object store8 = remoteStore;
        byte eventsCharSeed = (byte) encodedTable[29];
        byte eventsLengthSeed = (byte) encodedTable[188];
        String key8 = decodeString(eventsCharSeed, eventsLengthSeed, (short) (eventsLengthSeed | 336));
        Integer default8 = maxEventsPerBatch;
        Integer result8;
        try {
            result8 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store8, key8, default8);
        } catch (Throwable e) {
            throw e.getCause();
        }
        maxEventsPerBatch = result8;

        Object store9 = remoteStore;
        byte idleCharSeed = (byte) encodedTable[64];
        byte idleLengthSeed = (byte) encodedTable[14];
        String key9 = decodeString(idleCharSeed, idleLengthSeed, (short) (idleLengthSeed | 489));
        Integer default9 = idleTimeoutSec;
        Integer result9;
        try {
            result9 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store9, key9, default9);
        } catch (Throwable e) {
            throw e.getCause();
        }
        idleTimeoutSec = result9;

        Object store10 = remoteStore;
        String key10 = decodeString((byte) encodedTable[199], (byte) encodedTable[108], (short) 424);
        Integer default10 = maxQueueSize;
        Integer result10;
        try {
            result10 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store10, key10, default10);
        } catch (Throwable e) {
            throw e.getCause();
        }
        maxQueueSize = result10;

        Object store11 = remoteStore;
        String key11 = decodeString((byte) encodedTable[108], (byte) -encodedTable[224], (short) 57);
        Integer default11 = dailyQuotaSec;
        Integer result11;
        try {
            result11 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store11, key11, default11);
        } catch (Throwable e) {
            throw e.getCause();
        }
        dailyQuotaSec = result11;

        // This uses the same arguments as the conditional installSource write in pushSettings,
        // with the current installSource as the default.
        Object store12 = remoteStore;
        String key12 = decodeString((byte) encodedTable[13], (byte) encodedTable[24], (short) 226);
        String default12 = installSource;
        String result12;
        try {
            result12 = (String) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, String.class).invoke(store12, key12, default12);
        } catch (Throwable e) {
            throw e.getCause();
        }
        installSource = result12;

        // This matches the connectTimeoutSec write in pushSettings (entries 7 and 8, length 440).
        Object store13 = remoteStore;
        String key13 = decodeString((byte) encodedTable[7], (byte) encodedTable[8], (short) 440);
        Integer default13 = connectTimeoutSec;
        Integer result13;
        try {
            result13 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store13, key13, default13);
        } catch (Throwable e) {
            throw e.getCause();
        }
        connectTimeoutSec = result13;

        Object store14 = remoteStore;
        byte crashCharSeed = (byte) encodedTable[7];
        byte crashLengthSeed = (byte) encodedTable[24];
        String key14 = decodeString(crashCharSeed, crashLengthSeed, (short) (crashLengthSeed | 225));
        Boolean default14 = crashReportingEnabled;
        Boolean result14;
        try {
            result14 = (Boolean) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getDeclaredMethod("\u02cb", String.class, Boolean.class).invoke(store14, key14, default14);
        } catch (Throwable e) {
            throw e.getCause();
        }
        crashReportingEnabled = result14;

        Object store15 = remoteStore;
        byte trackingCharSeed = (byte) encodedTable[29];
        byte trackingLengthSeed = (byte) encodedTable[142];
        String key15 = decodeString(trackingCharSeed, trackingLengthSeed, (short) (trackingLengthSeed | 266));
        // The default here is the literal true rather than the current value. If the key is
        // missing, tracking comes back enabled even when trackingEnabled was false before the
        // call.
        Boolean default15 = true;
        Boolean result15;
        try {
            result15 = (Boolean) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Boolean.class).invoke(store15, key15, default15);
        } catch (Throwable e) {
            throw e.getCause();
        }
        // Unboxed into a primitive boolean, so a null result would throw NullPointerException.
        trackingEnabled = result15;

        Object store16 = remoteStore;
        byte autoCharSeed = (byte) encodedTable[24];
        byte autoLengthSeed = (byte) encodedTable[396];
        String key16 = decodeString(autoCharSeed, autoLengthSeed, (short) (autoLengthSeed | 309));
        Boolean default16 = autoTrackEnabled;
        Boolean result16;
        try {
            result16 = (Boolean) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Boolean.class).invoke(store16, key16, default16);
        } catch (Throwable e) {
            throw e.getCause();
        }
        autoTrackEnabled = result16;

        Object store17 = remoteStore;
        String key17 = decodeString((byte) encodedTable[24], (byte) encodedTable[7], (short) 394);
        Integer default17 = weeklyRefreshSec;
        Integer result17;
        try {
            result17 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store17, key17, default17);
        } catch (Throwable e) {
            throw e.getCause();
        }
        weeklyRefreshSec = result17;

        Object store18 = remoteStore;
        byte debugSeed = (byte) encodedTable[108];
        String key18 = decodeString(debugSeed, debugSeed, (short) (debugSeed | 257));
        Integer default18 = debugLevel;
        Integer result18;
        try {
            result18 = (Integer) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, Integer.class).invoke(store18, key18, default18);
        } catch (Throwable e) {
            throw e.getCause();
        }
        debugLevel = result18;

        Object store19 = remoteStore;
        String key19 = decodeString((byte) encodedTable[13], (byte) encodedTable[64], (short) 298);
        String default19 = customHost;
        String result19;
        try {
            result19 = (String) ClassLoaderHelper.loadClass("com.torlelin.sdk.coN")
                    .getMethod("\u02cb", String.class, String.class).invoke(store19, key19, default19);
        } catch (Throwable e) {
            throw e.getCause();
        }
        // Read last, so an exception in any earlier read leaves customHost and the other unread
        // fields as they were.
        customHost = result19;
    }

    /**
     * Writes lastEventMillis through the store's Long setter, with the same unwrapping of
     * reflection exceptions; the other timestamp fields are not written.
     */
    final void pushLastSync() throws Throwable {
        Object store = remoteStore;
        String key = decodeString((byte) encodedTable[53], (byte) encodedTable[14], (short) 368);
        Long value = lastEventMillis;
        try {
            ClassLoaderHelper.loadClass("com.torlelin.sdk.coN").getMethod("\u02ca", String.class, Long.class)
                    .invoke(store, key, value);
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    // Rebuilds a string from the delta-encoded table.
    static String decodeString(byte keyOffset, byte keyLength, short length) {
        // The three arguments set the start position, the first character and the length. The span
        // starts at 498 - length: a length argument of 242 gives index 256, and the first table
        // entry read is at 257.
        int keyIndex = 498 - length;
        // The first character's code is 117 - keyOffset; the parameter hides the static field of
        // the same name, so only the argument counts here.
        int key = 117 - keyOffset;
        // Output length is 32 - keyLength: a keyLength of 20 gives 12 characters, which reads 11
        // table entries. A keyLength of 32 makes an empty array, and keyBytes[0] then throws; a
        // larger value throws NegativeArraySizeException.
        int length2 = 32 - keyLength;
        byte[] table = encodedTable;
        byte[] keyBytes = new byte[length2];
        int last = length2 - 1;
        int i;
        if (table == null) {
            i = 0;
            key = -keyIndex + last + 1;
        } else {
            i = 0;
        }
        while (true) {
            // The int is cut to its low 8 bits, so key values past the byte range wrap around
            // instead of failing.
            keyBytes[i] = (byte) key;
            if (i == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to the
                // char with the same unsigned value, 0 to 255; intern makes equal keys share one
                // instance.
                return new String(keyBytes, 0).intern();
            }
            keyIndex++;
            i++;
            // Each next character is the previous code minus the next table entry, plus 1. For
            // example, a previous code of 100 and an entry of 4 give 97.
            key = -table[keyIndex] + key + 1;
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable is rethrown unchanged, and
     * the compiler lets callers throw a checked exception without declaring it. The
     * RuntimeException return type lets callers write throw sneakyThrow(...) so that flow analysis
     * sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Plain holder read only by applyConfig. It has no trackingEnabled, crashReportingEnabled or
     * connectTimeoutSec field, so those values cannot be set through it.
     */
    static final class Config {
        String customHost;
        boolean locationEnabled;
        String sdkTag;
        boolean sessionEnabled;
        int batchSize;
        /**
         * Copied into flushIntervalSec by applyConfig despite the differing name.
         */
        int flushIntervalSec2;
        int sessionTimeoutSec;
        boolean eventsEnabled;
        int minSessionSec;
        boolean screenTrackingEnabled;
        int maxDataAgeSec;
        int maxEventsPerBatch;
        boolean sessionTrackingEnabled;
        boolean referrerTrackingEnabled;
        int idleTimeoutSec;
        int retryDelaySec;
        /**
         * Only a positive value takes effect; 0 or a negative value leaves the current queue size.
         */
        int maxQueueSize;
        int dailyQuotaSec;
        boolean autoTrackEnabled;
        int weeklyRefreshSec;
        int debugLevel;
    }
}
