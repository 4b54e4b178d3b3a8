/*
 * Holds the app-wide mediation configuration as a singleton and hands out the mediating banner,
 * interstitial and native adapters. Construction starts a background load of the device
 * identifiers; when that finishes, the stored configuration is applied, or a server fetch starts
 * if none is stored or it can't be parsed. applyConfig swaps in the per-format rank maps that
 * getRankedNetworks sorts, notifies the ConfigListeners on the first load only, and schedules the
 * next refresh on a single-thread scheduler whose ConfigRefresher calls fetchConfig again. A
 * failed request is retried after a growing random delay, and each received configuration is
 * applied before it is stored in shared preferences.
 */
package com.dalrito.adboost.mediation.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.a.AdConfig;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.http.ApiClient;
import android.support.v7.ApiException;
import com.dalrito.sdk.util.AdIdProvider.AdIdInfo;
import com.dalrito.sdk.util.DeviceIdentity;
import com.dalrito.sdk.util.Telemetry;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class loads and parses the ad network configuration from the server. It also creates the
 * mediating ad adapters that load ads from the configured networks.
 * <p/>
 * For mediation ordering purposes, "AdNet.DYNAMIC" refers to this class.
 */
public class MediationManager extends NetworkAdapter {
    /**
     * Set once by init; getInstance throws until then.
     */
    private static MediationManager instance;
    /**
     * Filled in on a background thread by DeviceIdLoader: deviceId is the advertising id, or the
     * hashed Android ID when that is missing, and stays null if neither is available.
     */
    private static String deviceId = null;
    private static String advertisingId = null;
    private static String androidId = null;
    /**
     * Taken from the advertising info; when true, buildConfigUrl adds opt_out=true.
     */
    private static boolean optOut = false;

    /**
     * Test devices and the global test flag are kept so applyConfig can re-enable test mode on
     * networks that a later configuration adds.
     */
    private static Set<String> testDevices = new HashSet<String>();
    private static boolean testMode = false;

    /**
     * Lower-case AdNet names, indexed by AdNet ordinal.
     */
    private static final List<String> networkNames = new ArrayList<String>(AdNet.values().length);

    // Static initializers
    static {
        // Filled in ordinal order, so networkFromName can turn an index found here back into
        // AdNet.values()[i].
        for (AdNet net : AdNet.values()) {
            networkNames.add(net.name().toLowerCase(Locale.US));
        }
    }

    /**
     * To be notified when configuration becomes available after startup.
     */
    public interface ConfigListener {
        /**
         * Called once, when the ad configuration is loaded for the first time.
         */
        public void pause();
    }

    /**
     * Stays false until the first applyConfig, so getRankedNetworks returns null before then.
     */
    private boolean configLoaded;
    private boolean baseline;

    /**
     * The comparators below hold these same map objects, which is why applyConfig clears and
     * refills them instead of assigning new maps.
     */
    private Map<AdNet, Integer> bannerRanks = new HashMap<AdNet, Integer>();
    private Map<AdNet, Integer> interstitialRanks = new HashMap<AdNet, Integer>();
    private Map<AdNet, Integer> nativeRanks = new HashMap<AdNet, Integer>();
    private final Comparator<AdNet> bannerComparator = new RankComparator(bannerRanks);
    private final Comparator<AdNet> interstitialComparator = new RankComparator(interstitialRanks);
    private final Comparator<AdNet> nativeComparator = new RankComparator(nativeRanks);
    /**
     * Weak references, so a banner that is never destroyed is not kept reachable through the
     * manager; cleared entries are pruned on remove and on notify.
     */
    private List<WeakReference<ConfigListener>> listeners = new ArrayList<WeakReference<ConfigListener>>();

    private String appKey;
    private Context context;
    /**
     * Runs only the refresh timer; ConfigRefresher calls fetchConfig on this thread, which hands
     * the network work to an AsyncTask.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * The pending refresh; pauseUpdates cancels it and resumeUpdates reschedules it from its
     * remaining delay.
     */
    private ScheduledFuture<?> configTask;
    /**
     * Non-null while a fetch is in flight; fetchConfig starts no second fetch until
     * onConfigReceived clears it.
     */
    private ConfigFetcher fetchTask;

    /**
     * Loads the device identifiers in the background, then the stored or remote configuration.
     */
    public MediationManager(Context context, String appKey) {
        super(AdNet.DYNAMIC);
        this.context = context;
        this.appKey = appKey;
        this.configLoaded = false;

        // The configuration is loaded from this task's onPostExecute, after the identifiers are
        // set, so the config query can carry device_id and opt_out.
        new DeviceIdLoader().execute(this.context);

        loadAdapters(this.context);
    }

    /**
     * @throws IllegalStateException if init() was not called before.
     */
    public static MediationManager getInstance() {
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Must call AdBoost.appStarted() first!");
    }

    public static void init(Context context, String appKey) {
        // Tell mediation manager to initialize
        if (instance == null) {
            instance = new MediationManager(context, appKey);
        }
    }

    /**
     * Creates an interstitial (full screen) ad adapter that loads ads from the configured ad
     * networks.
     */
    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new InterstitialMediator();
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new BannerAdView();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new NativeMediator();
    }

    public boolean isBaseline() {
        return baseline;
    }

    public void addListener(ConfigListener listener) {
        // Duplicates are detected with equals against the live references, so registering the same
        // banner twice keeps one entry.
        for (WeakReference<ConfigListener> ref : listeners)
            if (listener.equals(ref.get()))
                return; // Already there

        listeners.add(new WeakReference<ConfigListener>(listener));
    }

    public void removeListener(ConfigListener listener) {
        if (listener != null) {
            // Also drops references whose listener has already been collected.
            for (Iterator<WeakReference<ConfigListener>> it = listeners.iterator(); it.hasNext(); ) {
                ConfigListener cl = it.next().get();
                if (cl == null || listener.equals(cl))
                    it.remove();
            }
        }
    }

    /**
     * Returns ad networks ordered by rank for the given ad format, based on latest configuration.
     * Networks with equal rank are ordered randomly.
     *
     * @param format The ad format, see AdFormat enumeration for possible values
     * @return The ordered array of ad networks for the specified format, or null if no ad
     * configuration has been loaded yet.
     */
    public AdNet[] getRankedNetworks(AdFormat format) {
        AdNet[] a = null;
        List<AdNet> nets;

        // Each call sorts a fresh copy of the key set, so tied networks can come back in a
        // different order from one call to the next.
        if (configLoaded) {
            switch (format) {
                case BANNER:
                    nets = new ArrayList<AdNet>(bannerRanks.keySet());
                    Collections.sort(nets, bannerComparator);
                    break;
                case INTERSTITIAL:
                    nets = new ArrayList<AdNet>(interstitialRanks.keySet());
                    Collections.sort(nets, interstitialComparator);
                    break;
                case NATIVE:
                    nets = new ArrayList<AdNet>(nativeRanks.keySet());
                    Collections.sort(nets, nativeComparator);
                    break;
                // A format without a rank map gives null even after configuration has loaded.
                default:
                    nets = null;
                    break;
            }

            if (nets != null)
                a = nets.toArray(new AdNet[0]);
        }

        return a;
    }

    /**
     * Resumes the periodic configuration updates if they were paused.
     */
    public void resumeUpdates() {
        // Only a cancelled task is resumed; getDelay counts from the original schedule, so if that
        // time has passed the delay is negative and scheduleUpdate clamps it to 0, refreshing at
        // once.
        if (configTask != null && configTask.isCancelled()) {
            long remaining = configTask.getDelay(TimeUnit.MILLISECONDS);
            Log.d("AdBoost", "Resuming configuration updates in " + remaining + " milliseconds");
            scheduleUpdate(remaining);
        }
    }

    /**
     * Pauses the periodic configuration updates.
     */
    public void pauseUpdates() {
        if (configTask != null && !configTask.isCancelled()) {
            Log.d("AdBoost", "Pausing configuration updates.");
            // cancel(false) lets a refresh that is already running finish.
            configTask.cancel(false);
        }
    }

    /**
     * Overrides this method so that it delegates the call to all ad networks that the mediation is
     * aware of.
     *
     * @param deviceId The test device, or null to enable test mode for all devices.
     */
    @Override
    public void setTestMode(String deviceId) {
        // The union of networks ranked for any format; before the first configuration it is empty,
        // so only the flags below are recorded, and applyConfig applies them later.
        Set<AdNet> networks = new HashSet<AdNet>();

        networks.addAll(bannerRanks.keySet());
        networks.addAll(interstitialRanks.keySet());
        networks.addAll(nativeRanks.keySet());

        if (deviceId == null) {
            testMode = true;

            for (AdNet network : networks)
                AdBoost.enableTestMode(network, null);
        } else {
            // Every recorded device is re-enabled on every network, not only the device just
            // added.
            testDevices.add(deviceId);

            for (AdNet network : networks)
                for (String hash : testDevices)
                    AdBoost.enableTestMode(network, hash);
        }
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppKey() {
        return appKey;
    }

    static void showDebugToast(Context context, String message) {
        int flags = context.getApplicationInfo().flags;
        boolean debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Debuggable builds only; posting to the main looper lets this be called from any thread.
        if (debuggable) {
            // Only debug builds show the message as a toast.
            message += " This message won't appear on a release build.";

            new Handler(Looper.getMainLooper()).post(new DebugToast(context, message));
        }
    }

    /**
     * Loads last successfully updated ad configuration from shared preferences.
     */
    private void loadStoredConfig() {
        SharedPreferences prefs = this.context.getSharedPreferences("AdBoost.Mediation", Context.MODE_PRIVATE);
        // The timestamp is the elapsedRealtime stored with the configuration, which applyConfig
        // uses to work out how much of the refresh interval is left.
        long timestamp = prefs.getLong("timestamp", 0);
        String text = prefs.getString("configuration", null);
        if (text == null) {
            // Not stored before
            fetchConfig();
        } else {
            try {
                JSONObject config = new JSONObject(text);
                applyConfig(config, timestamp);
            } catch (JSONException e) {
                // File is corrupt.
                Log.e("AdBoost", "Mediation: stored configuration is corrupt. Reloading from " +
                        "server.");
                fetchConfig();
            }
        }
    }

    /**
     * Stores specified configuration to shared preferences.
     */
    private void storeConfig(JSONObject config) {
        // commit writes synchronously; elapsedRealtime restarts at boot, so a timestamp stored
        // before a reboot can lie in the future.
        this.context.getSharedPreferences("AdBoost.Mediation", Context.MODE_PRIVATE)
                .edit()
                .putLong("timestamp", SystemClock.elapsedRealtime())
                .putString("configuration", config.toString())
                .commit();
    }

    /**
     * Starts fetching the ad configuration from the server, unless a fetch is already running.
     */
    @TargetApi(11)
    final void fetchConfig() {
        // Single-flight: fetchTask is cleared only in ConfigFetcher.onConfigReceived, so a refresh
        // that fires during a fetch does nothing.
        if (fetchTask == null) {
            String query = buildConfigUrl(appKey, getRegisteredNetworks());
            fetchTask = new ConfigFetcher();
            // From API 11 the parallel thread pool is used, so the long retry sleeps don't occupy
            // the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
            } else {
                fetchTask.execute(query);
            }
        }
    }

    /**
     * Builds only the encoded query string, which ConfigFetcher appends to the request path.
     */
    private String buildConfigUrl(String appKey, Set<AdNet> integrated) {
        AdSettings2 settings = AdSettingsHolder.getSettings();
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("integrated", TextUtils.join(" ", integrated))
                .appendQueryParameter("adboost_version", "1.6.20")
                .appendQueryParameter("debug_build", Boolean.toString(
                        (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) !=
                        0));

        if (optOut)
            builder.appendQueryParameter("opt_out", "true");

        if (settings.getAge() != null)
            builder.appendQueryParameter("age", settings.getAge().toString());

        if (settings.getGender() != null) {
            // Any gender other than MALE is sent as f.
            builder.appendQueryParameter("gender", settings.getGender() == TargetingDatabase.Gender.MALE
                    ? "m"
                    : "f");
        }

        // Left out when DeviceIdLoader found neither identifier.
        if (deviceId != null)
            builder.appendQueryParameter("device_id", deviceId);

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.appendQueryParameter("apk_version_name", pi.versionName)
                    .appendQueryParameter("apk_version_code", Integer.toString(pi.versionCode));
        } catch (PackageManager.NameNotFoundException unused) {
            // Version parameters are optional.
        }

        return builder.build().getEncodedQuery();
    }

    /**
     * Applies the given configuration: loads each network's settings and ranks, notifies the
     * listeners the first time and schedules the next update.
     *
     * @param timestamp Elapsed realtime at which the configuration was received.
     */
    private void applyConfig(JSONObject result, long timestamp) throws JSONException {
        Map<AdNet, Integer> tmpBannerRanks = new HashMap<AdNet, Integer>();
        Map<AdNet, Integer> tmpIntersRanks = new HashMap<AdNet, Integer>();
        Map<AdNet, Integer> tmpNativeRanks = new HashMap<AdNet, Integer>();

        // These required keys are read before any rank map changes, so a missing one throws
        // JSONException and leaves the current ranks in place.
        JSONObject conf = result.getJSONObject("conf");
        // conf_ttl is in seconds; a value of 3600 gives an interval of 3,600,000 ms.
        long intv = 1000L * result.getInt("conf_ttl");
        JSONObject bannerRankCfg = result.getJSONObject("banner_rank");
        JSONObject intersRankCfg = result.getJSONObject("interstitial_rank");
        JSONObject nativeRankCfg = result.getJSONObject("native_rank");

        for (Iterator<String> it = conf.keys(); it.hasNext(); ) {
            String netName = it.next();
            JSONObject networkConf = conf.getJSONObject(netName);
            // Conf keys are matched case-insensitively, while parseRank looks up the rank objects
            // by the exact enum name.
            AdNet net = networkFromName(netName);

            if (net != null) {
                if (NetworkAdapter.getAdapter(net) != null) {
                    // A network whose settings or ranks fail to parse is skipped with a debug
                    // toast, and the other networks still apply.
                    try {
                        NetworkAdapter.getAdapter(net).loadConfig(this.context, networkConf);
                        parseRank(net, bannerRankCfg, intersRankCfg, nativeRankCfg, tmpBannerRanks,
                                tmpIntersRanks, tmpNativeRanks);
                    } catch (JSONException e) {
                        // Server config doesn't contain required network config.
                        // Log a message and continue as if it's not specified.
                        String message = "Ignoring ad network '" + netName + "' - improperly " +
                                "configured in dashboard.";
                        showDebugToast(this.context, message);
                        Log.e("AdBoost", message);
                    }
                } else {
                    // configured ad network not integrated
                    String message = "Ignoring ad network '" + netName + "' - please integrate " +
                            netName + " SDK first.";
                    showDebugToast(this.context, message);
                    Log.e("AdBoost", message);
                }
            } else {
                Log.e("AdBoost", "Ignoring unknown ad network '" + netName + "' specified " +
                        "in mediation.");
            }
        }

        // Everything looks good. Might start displaying ads now.
        this.baseline = result.optBoolean("is_baseline");

        // The new ranks replace the old ones only after every network has been processed.
        bannerRanks.clear();
        bannerRanks.putAll(tmpBannerRanks);
        interstitialRanks.clear();
        interstitialRanks.putAll(tmpIntersRanks);
        nativeRanks.clear();
        nativeRanks.putAll(tmpNativeRanks);

        // Save device specific settings
        JSONObject settings = result.optJSONObject("i");
        if (settings == null) {
            Log.d("AdBoost", "No specific configuration for device");
        } else {
            TargetingDatabase.getInstance(this.context).saveSettings(settings);
        }

        // Reapply test mode to the newly configured networks.
        if (testMode)
            setTestMode(null);
        else
            for (String hash : testDevices)
                setTestMode(hash);

        // Listeners hear only about the first configuration; later refreshes just update the
        // ranks.
        if (!this.configLoaded) {
            this.configLoaded = true;

            for (Iterator<WeakReference<ConfigListener>> it = listeners.iterator(); it.hasNext(); ) {
                ConfigListener listener = it.next().get();
                if (listener == null)
                    it.remove();
                else
                    listener.pause();
            }
        }

        // Set update time
        long timePassed = SystemClock.elapsedRealtime() - timestamp;
        long offset;
        // A timestamp older than the interval, or not in the past (as after a reboot), gives
        // offset intv - 1000 and a refresh in one second; otherwise the refresh comes when the
        // interval since the timestamp ends. With intv 3,600,000 and a configuration stored
        // 600,000 ms ago, the next update is in 3,000,000 ms; a fresh fetch stamped 1 ms back
        // refreshes after 3,599,999 ms.
        if (timePassed > intv || timePassed <= 0) {
            Log.d("AdBoost", "Update time passed " + timePassed + " milliseconds");
            offset = intv - 1000;
        } else {
            Log.d("AdBoost", "Setting conf update in " + intv + " milliseconds");
            offset = timePassed;
        }

        scheduleUpdate(intv - offset);
    }

    private void scheduleUpdate(long timeoutMs) {
        // A negative delay is clamped to 0, so the refresh runs immediately.
        configTask = scheduler.schedule(new ConfigRefresher(this), Math.max(0, timeoutMs),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Maps a network name to its AdNet, ignoring case; null if the name is unknown.
     */
    private AdNet networkFromName(String name) throws JSONException {
        // Both sides are lower-cased with Locale.US, so any casing of a network name matches.
        int i = networkNames.indexOf(name.toLowerCase(Locale.US));
        return i >= 0
                ? AdNet.values()[i]
                : null;
    }

    private void parseRank(AdNet net, JSONObject bannerRankCfg, JSONObject intersRankCfg,
                           JSONObject nativeRankCfg, Map<AdNet, Integer> bannerRanks,
                           Map<AdNet, Integer> intersRanks, Map<AdNet, Integer> nativeRanks)
            throws JSONException {
        String key = net.name();
        boolean included = false;
        StringBuilder message = new StringBuilder(" rank: [");

        // Only formats whose rank object names this network get a rank, so a network can be ranked
        // for banners and absent from interstitials; optInt gives 0 when the value isn't a number.
        if (bannerRankCfg.has(key)) {
            int rank = bannerRankCfg.optInt(key);
            bannerRanks.put(net, rank);
            message.append("banner " + rank);
            included = true;
        }
        if (intersRankCfg.has(key)) {
            int rank = intersRankCfg.optInt(key);
            intersRanks.put(net, rank);
            if (included)
                message.append(", ");
            message.append("interstitial " + rank);
            included = true;
        }
        if (nativeRankCfg.has(key)) {
            int rank = nativeRankCfg.optInt(key);
            nativeRanks.put(net, rank);
            if (included)
                message.append(", ");
            message.append("native " + rank);
        }
        message.append("]");

        // For a network ranked 3 for banners and 1 for native, the message reads NAME rank:
        // [banner 3, native 1], and it is also sent to Telemetry.
        String m = net.name() + message;
        Log.d("AdBoost", m);

        Telemetry.logEvent(479, 0, new Object[]{m});
    }

    private static class RankComparator implements Comparator<AdNet> {
        Map<AdNet, Integer> rankings;
        Random random = new Random();

        RankComparator(Map<AdNet, Integer> rankings) {
            this.rankings = rankings;
        }

        @Override
        public int compare(AdNet over, AdNet under) {
            // Higher ranks sort first: with over ranked 3 and under ranked 1, the result is 1 - 3
            // = -2, which puts over earlier.
            int comparison = rankings.get(under) - rankings.get(over);
            if (comparison == 0)
                // Rank them randomly
                comparison = random.nextInt(2) == 0
                        ? -1
                        : 1;
            return comparison;
        }
    }

    private class DeviceIdLoader extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(Context... params) {
            Context context = params[0];
            // The advertising id is preferred; ANDROID_ID is used, hashed, only when there is no
            // advertising id.
            AdIdInfo adInfo = DeviceIdentity.getAdvertisingInfo(context);

            MediationManager.advertisingId = adInfo.getId();
            MediationManager.deviceId = MediationManager.advertisingId;
            optOut = adInfo.isOptedOut();

            if (MediationManager.deviceId == null) {
                // Fall back to the hashed Android ID
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null) {
                    MediationManager.androidId = DeviceIdentity.hashId(androidId);
                    MediationManager.deviceId = MediationManager.androidId;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the identifiers are set, so the configuration request
            // includes them.
            loadStoredConfig();
        }
    }

    private class ConfigFetcher extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // Each pass adds a random amount up to twice the current delay, so the first retry
            // waits 30,000 to 89,999 ms and each later one is 1 to 3 times the previous one.
            int delayMs = 30000;
            JSONObject result;
            ApiClient wrapper = new ApiClient(AdConfig.baseUrl, null, AdConfig.region);
            Random randomizer = new Random();

            while (true) {
                delayMs = delayMs + randomizer.nextInt(delayMs * 2);

                try {
                    result = wrapper.getJson("/app_conf/v2?" + params[0]);
                    break;
                } catch (IOException e) {
                    Log.e("AdBoost", "Mediation settings request failed. Setting retry in " +
                            delayMs + "ms");
                    Telemetry.logError(479, e);
                } catch (ApiException e) {
                    Log.e("AdBoost", "Mediation settings request failed: " +
                            e.getMessage() + ". Setting retry in " + delayMs + "ms");
                    Telemetry.logError(479, e);
                } catch (JSONException e) {
                    Log.e("AdBoost", "Mediation settings response parsing failed. Setting retry " +
                            "in " + delayMs + "ms");
                    Telemetry.logError(479, e);
                }

                // Past one day, the delay is reset to between 23 and 24 hours.
                if (delayMs > 24 * 3600 * 1000) {
                    // Keep the retry delay at about one day at most
                    delayMs = 24 * 3600 * 1000 - randomizer.nextInt(3600 * 1000);
                }

                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e1) {
                    // Give up when interrupted.
                    result = null;
                    // A null result makes onConfigReceived apply nothing, though it still clears
                    // fetchTask.
                    break;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            onConfigReceived(jsonObject);
        }

        protected void onConfigReceived(JSONObject result) {
            try {
                if (result != null) {
                    // The timestamp is set 1 ms in the past so applyConfig sees a positive elapsed
                    // time and schedules nearly the full interval; applying before storing keeps a
                    // response that fails to parse out of shared preferences.
                    MediationManager.this.applyConfig(result, SystemClock.elapsedRealtime() - 1);
                    MediationManager.this.storeConfig(result);
                }
            } catch (JSONException e) {
                Log.e("AdBoost", "Cannot understand server response. Are you using the latest " +
                        "SDK version?");
                // This config scheduled no update; fetch again later.
                MediationManager.this.scheduleUpdate(30000);
            } finally {
                // Cleared in every case, so the next fetchConfig can start a new fetch.
                MediationManager.this.fetchTask = null;
            }
        }
    }
}
