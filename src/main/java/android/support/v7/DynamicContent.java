/*
 * Serves remote configuration values from a Google Tag Manager container and mirrors them into a
 * "dynamic" SharedPreferences file as a fallback. initialize must run first: it sets the shared
 * context and preferences and starts one container load at a time; on success it marks the class
 * ready, can post TagManagerInitializationDone, swaps in newer containers as they arrive and
 * prefetches a few keys. The typed getters read the loaded container and copy changed values to
 * preferences in the background, or otherwise fall back to the stored preference or a type
 * default. pushData sends values the other way, onto the data layer.
 */
package android.support.v7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DynamicContent {

    private static final String TAG = DynamicContent.class.getSimpleName();

    /**
     * Written by the load callback and the container-available listener and read by the getters on
     * any thread, hence volatile; null until the first load result arrives.
     */
    private static volatile Container container = null;
    private static volatile ContainerHolder containerHolder = null;

    private static Context appContext = null;
    /**
     * Only the caller that wins compareAndSet starts a load, so concurrent initialize calls start
     * only one; it is reset to false only after a failed load, which allows a retry.
     */
    private static AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Holds the last values seen in the container under the same keys; the getters fall back to it
     * while container is null.
     */
    private static SharedPreferences prefs = null;
    /**
     * Set to true only after a successful load and never reset in this class.
     */
    private static volatile boolean ready = false;
    /**
     * What getString returns when neither the container nor preferences supply a value.
     */
    private static final String defaultValue = null;


    public static boolean isReady() {
        return ready;
    }

    @SuppressLint("InlinedApi")
    public static void initialize(Context context, final boolean publishDoneEvent) {

        if (context != null) {

            // Once ready, a repeat call only re-posts the done event if asked; while a load is
            // still in flight, a second call returns without posting anything.
            if (!ready) {

                if (initializing.compareAndSet(false, true)) {

                    appContext = context;

                    // MODE_MULTI_PROCESS exists from Honeycomb on; older releases get a private
                    // file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        prefs = context.getSharedPreferences("dynamic", Context.MODE_MULTI_PROCESS);
                    } else {
                        prefs = context.getSharedPreferences("dynamic", Context.MODE_PRIVATE);
                    }

                    TagManager tagManager = TagManager.getInstance(context);
                    if (tagManager != null) {

                        // Prefers a non-default container over the bundled raw resource default;
                        // the result callback is given a 2 second timeout.
                        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.gtm_t4rw3s_v86);
                        pending.setResultCallback(new ResultCallback<ContainerHolder>() {

                            @Override
                            public void onResult(ContainerHolder cHolder) {

                                handleContainer(cHolder);
                            }

                            public void handleContainer(ContainerHolder cHolder) {

                                // Holder and container are stored before the status check, so even
                                // a failed result leaves its container for the getters to read.
                                containerHolder = cHolder;
                                container = containerHolder.getContainer();

                                Status status = containerHolder.getStatus();
                                if (!status.isSuccess()) {
                                    Logger.warn(appContext, "GTM container initialization failed");
                                    // Clearing the flag lets a later initialize call try the load
                                    // again, while ready stays false.
                                    initializing.set(false);
                                } else {

                                    Logger.debug(appContext, "GTM container initialized successfully");
                                    ready = true;

                                    if (publishDoneEvent) {
                                        EventBus.post(appContext, new TagManagerInitializationDone());
                                    }

                                    // Set notifications when new container data is available
                                    cHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                                        @Override
                                        public void onContainerAvailable(ContainerHolder containerHolder, String container) {

                                            Logger.debug(appContext, "A new GTM container is available (version " +
                                                    container + ")");

                                            // The listener's second argument is a version string,
                                            // not a container; the new container comes from the
                                            // holder and replaces the old one for all later reads.
                                            DynamicContent.containerHolder = containerHolder;
                                            DynamicContent.container = DynamicContent.containerHolder.getContainer();
                                        }
                                    });

                                    // Pre-fetch a few settings
                                    prefetchSettings();

                                    // Refresh account
                                    AccountUtils.refreshAccount(appContext);
                                }
                            }
                        }, 2, TimeUnit.SECONDS);
                    }
                }

            } else {

                Logger.info(context, TAG, "GTM already initialized, firing TagManagerInitializationDone event");
                if (publishDoneEvent) {

                    EventBus.post(context, new TagManagerInitializationDone());
                }
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void initialize(Context context) {
        initialize(context, false);
    }

    /**
     * Reading these keys while the container is loaded writes them to preferences, so a later
     * start can serve them from the fallback before its container arrives.
     */
    private static void prefetchSettings() {

        getLong("splashScreenMinDuration");
        getLong("splashScreenMaxDuration");
        getBoolean("serveInterstitial_new");
        getBoolean("serveVideoAds");
    }

    /**
     * Returns the container value when the container is loaded, else the stored preference, else
     * null. A null key with a loaded container matches neither branch and returns null without
     * looking at preferences.
     */
    public static String getString(final String key) {

        String value = defaultValue;

        if ((container != null) && (key != null)) {

            value = container.getString(key);
            final String prefsValue = value;

            // Excluded keys are still returned from the container but are never stored here, so
            // before the container loads they fall back to the default.
            final List<String> preferencesNotToShow = getExcludedKeys();
            if (!preferencesNotToShow.contains(key)) {

                // The comparison and the write run off the caller's thread and only when the
                // stored value differs, so repeated reads of an unchanged key cause no writes;
                // apply() then persists asynchronously.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {

                            String currentPrefValue = prefs.getString(key, defaultValue);

                            if (!TextUtils.equals(currentPrefValue, prefsValue)) {

                                Logger.info(appContext, TAG, "Writing key [" + key + "] value [" + prefsValue + "] to preferences");
                                prefs.edit().putString(key, prefsValue).apply();

                            }
                        } catch (Exception e) {
                            Logger.error(appContext, e.getMessage(), e);
                        }

                        return null;
                    }
                }.execute();

            }

        } else if (container == null) {

            Logger.error(appContext, TAG, "GTM getString [" + key + "] GTM not initialized, using preferences..");
            if (prefs != null) {

                value = prefs.getString(key, defaultValue);
                if (TextUtils.equals(value, defaultValue)) {
                    Logger.error(appContext, TAG, "GTM getString [" + key + "] No value in preferences, using default");
                }

            } else {

                Logger.error(appContext, TAG, "GTM getString [" + key + "] preferences not initialized, using default");
            }
        }

        Logger.info(appContext, TAG, "GTM getString key [" + key + "] value [" + value + "]");

        return value;
    }

    /**
     * Same flow as getString with 0 as the default; a stored 0 cannot be told apart from a missing
     * key, so both are logged as "No value".
     */
    public static long getLong(final String key) {

        long value = 0L;

        if ((container != null) && (key != null)) {

            value = container.getLong(key);
            final long prefsValue = value;

            final List<String> preferencesNotToShow = getExcludedKeys();
            if (!preferencesNotToShow.contains(key)) {

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {

                            long currentPrefValue = prefs.getLong(key, 0L);

                            if (currentPrefValue != prefsValue) {

                                Logger.info(appContext, TAG, "GTM getLong key [" + key + "] writing value [" + prefsValue + "] to preferences");
                                prefs.edit().putLong(key, prefsValue).apply();

                            }
                        } catch (Exception e) {
                            Logger.error(appContext, e.getMessage(), e);
                        }

                        return null;
                    }
                }.execute();

            }
        } else if (container == null) {

            Logger.error(appContext, TAG, "GTM getLong [" + key + "] GTM not initialized, using preferences..");
            if (prefs != null) {

                value = prefs.getLong(key, 0L);
                if (value == 0L) {
                    Logger.error(appContext, TAG, "GTM getLong [" + key + "] No value in preferences, using default");
                }

            } else {

                Logger.error(appContext, TAG, "GTM getLong [" + key + "] preferences not initialized, using default");
            }
        }

        Logger.info(appContext, TAG, "GTM getLong key [" + key + "] value [" + value + "]");

        return value;
    }

    public static float getFloat(final String key) {

        float value = 0f;

        if ((container != null) && (key != null)) {

            // The container offers doubles, so the value is narrowed to float and stored as float;
            // for example 0.1 becomes about 0.100000001.
            value = (float) container.getDouble(key);
            final float prefsValue = value;

            final List<String> preferencesNotToShow = getExcludedKeys();
            if (!preferencesNotToShow.contains(key)) {

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {

                            float currentPrefValue = prefs.getFloat(key, 0f);

                            if (currentPrefValue != prefsValue) {

                                Logger.info(appContext, TAG,
                                        "GTM getFloat key [" + key + "] writing value [" + prefsValue + "] to preferences");
                                prefs.edit().putFloat(key, prefsValue).apply();

                            }
                        } catch (Exception e) {
                            Logger.error(appContext, e.getMessage(), e);
                        }

                        return null;
                    }
                }.execute();
            }
        } else if (container == null) {

            Logger.error(appContext, TAG, "GTM getFloat [" + key + "] GTM not initialized, using preferences..");
            if (prefs != null) {

                value = prefs.getFloat(key, 0f);
                if (value == 0f) {
                    Logger.error(appContext, TAG, "GTM getFloat [" + key + "] No value in preferences, using default");
                }

            } else {
                Logger.error(appContext, TAG, "GTM getFloat [" + key + "] preferences not initialized, using default");
            }
        }

        Logger.info(appContext, TAG, "GTM getFloat key [" + key + "] value [" + value + "]");

        return value;
    }

    /**
     * Same flow with false as the default; a stored false and a missing key both return false, and
     * no "No value" message is logged.
     */
    public static boolean getBoolean(final String key) {

        boolean value = false;

        if ((container != null) && (key != null)) {

            value = container.getBoolean(key);
            final boolean prefsValue = value;

            final List<String> preferencesNotToShow = getExcludedKeys();
            if (!preferencesNotToShow.contains(key)) {

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        try {

                            boolean currentPrefValue = prefs.getBoolean(key, false);

                            if (prefsValue != currentPrefValue) {

                                Logger.info(appContext, TAG,
                                        "GTM getBoolean key [" + key + "] writing value [" + prefsValue + "] to preferences");
                                prefs.edit().putBoolean(key, prefsValue).apply();

                            }
                        } catch (Exception e) {
                            Logger.error(appContext, e.getMessage(), e);
                        }

                        return null;
                    }
                }.execute();

            }

        } else if (container == null) {

            Logger.error(appContext, TAG, "GTM getBoolean [" + key + "] GTM not initialized, using preferences..");

            if (prefs != null) {

                value = prefs.getBoolean(key, false);
            } else {

                Logger.error(appContext, TAG, "GTM getBoolean [" + key + "] preferences not initialized, using default");
            }
        }

        Logger.info(appContext, TAG, "GTM getBoolean key [" + key + "] value [" + value + "]");

        return value;
    }

    /**
     * Splits the string value on exactly ", " (comma and one space). A value without that
     * separator, such as a single item "5" or "1,2", gives null instead of a one-element array,
     * while "1, 2, 3" gives three items.
     */
    public static String[] getStringArray(final String key) {

        String[] value = null;

        String strValue = getString(key);
        if ((strValue != null) && (strValue.contains(", "))) {

            value = strValue.split(", ");
        }

        return value;
    }

    /**
     * Entries that fail Integer.parseInt stay 0, so "4, x, 6" gives [4, 0, 6]; the result is null
     * whenever getStringArray returns null.
     */
    public static int[] getIntArray(final String key) {

        int[] value = null;

        String[] valueString = getStringArray(key);
        if (valueString != null) {

            value = new int[valueString.length];
            for (int i = 0; i < valueString.length; i++) {

                try {
                    value[i] = Integer.parseInt(valueString[i]);
                } catch (Exception e) {
                    // Ignore, not an int
                }
            }
        }

        return value;
    }

    // Keys whose values are not written to preferences
    private static List<String> getExcludedKeys() {
        // A new one-key list is built on each call through an anonymous subclass's initializer
        // block.
        return new ArrayList<String>() {{
            add("vipUsers_prod");
        }};
    }


    /**
     * Needs initialize to have stored appContext first, otherwise the value is dropped with only a
     * warning; it does not depend on whether the container loaded.
     */
    public static void pushData(final String key, final Object value) {

        if (appContext != null) {

            TagManager mTagManager = TagManager.getInstance(appContext);
            if (mTagManager != null) {

                DataLayer mDataLayer = mTagManager.getDataLayer();
                if (mDataLayer != null) {

                    mDataLayer.push(key, value);
                    Logger.debug(appContext, "DynamicContent pushData key [" + key + "] value [" + value + "]");

                } else {

                    Logger.warn(appContext, "DynamicContent pushData could not get dl instance");
                }

            } else {

                Logger.warn(appContext, "DynamicContent pushData could not get instance");
            }

        } else {

            Logger.warn(appContext, "DynamicContent pushData [" + key + "] not initialized");
        }
    }
}
