/*
 * Holds A/B test values fetched from Amazon Insights for four tests and records test events. init
 * resets the state, tags the user profile with a stored country code and requests each test's
 * variations. Each callback, on success or error, stores a NamedFlagMap of service or default
 * values in a shared map and marks its test fetched; once all four are marked, ABTestReadyEvent is
 * posted. The rate-us test is requested only when a stored floor or ceiling is set. Readers get
 * null until a test's entry exists, and each entry's enabled flag gates event recording.
 */
package android.support.v7;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.insights.ABTestClient;
import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.EventClient;
import com.amazon.insights.InsightsCallback;
import com.amazon.insights.InsightsCredentials;
import com.amazon.insights.InsightsOptions;
import com.amazon.insights.UserProfile;
import com.amazon.insights.Variation;
import com.amazon.insights.VariationSet;
import com.amazon.insights.error.InsightsError;
import com.fenrarel.dumpster.bean.telize.GeoIp;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfig
{
    /**
     * Guards the check-and-reset in notifyIfAllFetched; the callbacks set the flags without it.
     */
    private static Object stateLock = new Object();
    /**
     * One flag per test; all four must be true before the ready event is posted.
     */
    private static boolean nativeAdFetched = false;
    private static boolean upgradeFetched = false;
    private static boolean rateusFetched = false;
    private static boolean interstitialFetched = false;
    /**
     * Set by init and used by every callback for logging and posting.
     */
    private static Context appContext = null;
    private static AmazonInsights insights = null;
    private static ABTestClient abTestClient = null;
    private static EventClient eventClient = null;
    /**
     * Maps each test name to its values; null before the first init and replaced by each init, so
     * earlier entries are dropped. A concurrent map lets callbacks write while other threads read.
     */
    private static ConcurrentHashMap<String, NamedFlagMap> variations = null;

    public static void init(Context context)
    {
        // A null context leaves every field as it was.
        if (context != null)
        {
            Logger.debug(context, "ABTestHandler init started");

            appContext = context;
            // Flags are cleared so a repeated init waits for its own four callbacks.
            nativeAdFetched = false;
            upgradeFetched = false;
            rateusFetched = false;
            interstitialFetched = false;
            variations = new ConcurrentHashMap<String, NamedFlagMap>();

            InsightsCredentials credentials = AmazonInsights.newCredentials("YOUR_INSIGHTS_APP_ID", "YOUR_INSIGHTS_PRIVATE_KEY");
            InsightsOptions options = AmazonInsights.newOptions(true, true);

            // If credentials, options or the Insights instance are null, no variations are
            // requested, so no entries are stored and no ready event is posted.
            if (credentials != null && options != null)
            {
                insights = AmazonInsights.newInstance(credentials, appContext, options);
                if (insights != null)
                {
                    abTestClient = insights.getABTestClient();
                    eventClient = insights.getEventClient();
                    // Runs before the requests, so the profile already carries the country when
                    // the variations are requested.
                    setCountryDimension();
                    prefetchVariations();
                }
            }
        }
    }

    /**
     * Starts the A/B configuration once Tag Manager has loaded (its TagManagerInitializationDone event): the country is
     * looked up at the "geoIpUrl" setting and stored, then init runs. Without the setting, or when
     * the lookup fails, init runs with the country stored before, if any.
     */
    public static void initAfterTagManager(final Context context)
    {
        EventBus.register(new Object()
        {
            @Subscribe
            public void onTagManagerReady(TagManagerInitializationDone done)
            {
                // Unregisters on the first event, so later TagManagerInitializationDone posts do
                // not start init again.
                EventBus.unregister(this);
                String geoIpUrl = DynamicContent.getString("geoIpUrl");
                if(TextUtils.isEmpty(geoIpUrl)) {
                    init(context);
                    return;
                }
                // Builds an adapter with the setting as its endpoint and posts to /geoip on it;
                // both callbacks end in init, so init runs once either way.
                new RestAdapter.Builder().setEndpoint(geoIpUrl).build().create(GeoIpService.class).fetchGeoIp(new Callback<GeoIp>()
                {
                    @Override
                    public void success(GeoIp geoIp, Response response) {
                        // Stored before init, so setCountryDimension reads the new country.
                        Preferences.setGeoIp(context, geoIp);
                        init(context);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.warn(context, "GeoIP lookup failed: " + error.getMessage());
                        init(context);
                    }
                });
            }
        });
    }

    /**
     * Sends one request per test, and the callbacks may arrive in any order. Each callback stores
     * its entry before setting its flag, so the entry exists by the time the ready event goes out.
     */
    private static void prefetchVariations()
    {
        //nativeads
        abTestClient.getVariations("nativead_v2").setCallback(new InsightsCallback<VariationSet>()
        {
            @Override
            public void onComplete(VariationSet result) {
                Variation variation = result.getVariation("nativead_v2");
                // A missing variable falls back to a default and disables the entry, e.g. no
                // nativeAdType with position 5 stores type regular, position 5, enabled false.
                String nativeAdType = variation.getVariableAsString("nativeAdType", null);

                Logger.debug(appContext, "ABTestHandler preFetchTestsVariables nativeAdType [" + nativeAdType + "]");
                boolean enabled = true;
                if(nativeAdType == null) {
                    nativeAdType = "regular";
                    enabled = false;
                }

                int nativeAdPos = variation.getVariableAsInt("nativeAdPosition", -1);
                Logger.debug(appContext, "ABTestHandler preFetchTestsVariables nativeAdPosition [" + nativeAdPos + "]");
                // -1 stands for missing, so a service value of -1 is treated the same way and
                // becomes 2.
                if(nativeAdPos == -1) {
                    nativeAdPos = 2;
                    enabled = false;
                }

                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("nativeAdType", nativeAdType);
                // Values are kept as strings, so readers must parse the position themselves.
                m1.put("nativeAdPosition", Integer.toString(nativeAdPos));
                variations.put("nativead_v2",new NamedFlagMap("nativead_v2", enabled, m1));
                nativeAdFetched = true;
                notifyIfAllFetched();
            }

            @Override
            public void onError(InsightsError error)
            {
                // Errors store the same defaults, always disabled, and still mark the test fetched
                // so the ready event is not held back.
                super.onError(error);
                Logger.error(appContext, "prefetch nativead error: " + error.getMessage());
                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("nativeAdType", "regular");
                m1.put("nativeAdPosition", Integer.toString(2));
                variations.put("nativead_v2", new NamedFlagMap("nativead_v2",false,m1));
                nativeAdFetched = true;
                notifyIfAllFetched();
            }
        });

        //upgrade
        abTestClient.getVariations("upgrade").setCallback(new InsightsCallback<VariationSet>()
        {
            @Override
            public void onComplete(VariationSet result) {
                Variation variation = result.getVariation("upgrade");
                String upgradeDialog = variation.getVariableAsString("upgradeShowDialog", null);

                Logger.debug(appContext, "ABTestHandler preFetchTestsVariables upgradeShowDialog [" + upgradeDialog + "]");
                boolean enabled = true;
                if(upgradeDialog == null) {
                    // A missing variable stores "false" and disables the entry.
                    upgradeDialog = "false";
                    enabled = false;
                }

                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("upgradeShowDialog", upgradeDialog);
                variations.put("upgrade",new NamedFlagMap("upgrade", enabled, m1));
                upgradeFetched = true;
                notifyIfAllFetched();
            }

            @Override
            public void onError(InsightsError error)
            {
                super.onError(error);
                Logger.error(appContext, "prefetch upgrade error: " + error.getMessage());
                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("upgradeShowDialog", "false");
                variations.put("upgrade", new NamedFlagMap("upgrade",false,m1));
                upgradeFetched = true;
                notifyIfAllFetched();
            }
        });

        //rateus
        long rateusFloor = Preferences.getRateUsFloor(appContext);
        long rateusCeiling = Preferences.getRateUsCeiling(appContext);
        // With both floor and ceiling at -1, the test is marked fetched at once and gets no entry,
        // so getVariable for rateus_v2 returns null.
        if(rateusFloor == -1 && rateusCeiling == -1) {
            rateusFetched = true;
            notifyIfAllFetched();
        }
        else {
            abTestClient.getVariations("rateus_v2").setCallback(new InsightsCallback<VariationSet>() {
                @Override
                public void onComplete(VariationSet result) {
                    Variation variation = result.getVariation("rateus_v2");
                    String rateusVal = variation.getVariableAsString("rateusShowTiming", null);

                    Logger.debug(appContext, "ABTestHandler preFetchTestsVariables rateusShowTiming [" + rateusVal + "]");
                    boolean enabled = true;
                    if (rateusVal == null) {
                        rateusVal = "onCreate";
                        enabled = false;
                    }

                    int openedVal = variation.getVariableAsInt("rateusTimesOpened", -1);
                    Logger.debug(appContext, "ABTestHandler preFetchTestsVariables rateusTimesOpened [" + openedVal + "]");
                    // A missing count becomes 3 and disables the entry even when the timing came
                    // from the service.
                    if (openedVal == -1) {
                        openedVal = 3;
                        enabled = false;
                    }

                    HashMap<String, String> m1 = new HashMap<String, String>();
                    m1.put("rateusShowTiming", rateusVal);
                    m1.put("rateusTimesOpened", Integer.toString(openedVal));
                    variations.put("rateus_v2", new NamedFlagMap("rateus_v2", enabled, m1));
                    rateusFetched = true;
                    notifyIfAllFetched();
                }

                @Override
                public void onError(InsightsError error) {
                    super.onError(error);
                    Logger.error(appContext, "prefetch rateus error: " + error.getMessage());
                    HashMap<String, String> m1 = new HashMap<String, String>();
                    m1.put("rateusShowTiming", "onCreate");
                    m1.put("rateusTimesOpened", Integer.toString(3));
                    variations.put("rateus_v2", new NamedFlagMap("rateus_v2", false, m1));
                    rateusFetched = true;
                    notifyIfAllFetched();
                }
            });
        }

        //interstitial
        abTestClient.getVariations("interstitial_resposition_v1").setCallback(new InsightsCallback<VariationSet>()
        {
            @Override
            public void onComplete(VariationSet result) {
                Variation variation = result.getVariation("interstitial_resposition_v1");
                String interstitialRepos= variation.getVariableAsString("interstitialPosition", null);

                Logger.debug(appContext, "ABTestHandler preFetchTestsVariables interstitialRepos[" + interstitialRepos+ "]");
                boolean enabled = true;
                if(interstitialRepos== null) {
                    // The default differs from "onStart", the only value InterstitialAdHelper
                    // reacts to, so defaults never trigger its receipt event.
                    interstitialRepos= "postPreview";
                    enabled = false;
                }

                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("interstitialPosition", interstitialRepos);
                variations.put("interstitial_resposition_v1",new NamedFlagMap("interstitial_resposition_v1", enabled, m1));
                interstitialFetched = true;
                notifyIfAllFetched();
            }

            @Override
            public void onError(InsightsError error)
            {
                super.onError(error);
                Logger.error(appContext, "prefetch interstitial repos error: " + error.getMessage());
                HashMap<String,String> m1 = new HashMap<String, String>();
                m1.put("interstitialPosition", "postPreview");
                variations.put("interstitial_resposition_v1", new NamedFlagMap("interstitial_resposition_v1",false,m1));
                interstitialFetched = true;
                notifyIfAllFetched();
            }
        });
    }

    /**
     * Does nothing without a stored GeoIp, a user profile or a country code.
     */
    private static void setCountryDimension()
    {
        GeoIp geoIp = Preferences.getGeoIp(appContext);
        if(geoIp != null) {
            UserProfile userProfile = insights.getUserProfile();

            if(userProfile != null) {
                if(geoIp.getCountry_code() != null) {
                    userProfile.addDimensionAsString("countryCode", geoIp.getCountry_code());
                }
            }
        }
    }

    /**
     * Null before init, for a null key, or for a test whose entry has not been stored yet.
     */
    public static HashMap<String,String> getVariables(String key)
    {
        HashMap<String, String> ret = null;

        if(variations != null && key != null) {
            NamedFlagMap variation = variations.get(key);
            if(variation != null) {
                return variation.getAttributes();
            }
        }
        return ret;
    }

    /**
     * Null when either the test entry or the variable is missing.
     */
    public static String getVariable(String key, String variable)
    {
        String variableValue = null;
        HashMap<String,String> variables = getVariables(key);
        if(variables != null) {
            variableValue = variables.get(variable);
        }
        return variableValue;
    }

    /**
     * The A/B groups the user is in, one "test:value[,value]" entry per test whose variables came
     * from the service, ordered by test name; null when there is none (before init, or when every
     * test runs on its defaults).
     */
    public static String[] getSplitGroups()
    {
        if(variations == null) {
            return null;
        }
        // The outer TreeMap orders entries by test name, and the inner one orders each test's
        // values by variable name. For example, position 2 and type regular give
        // "nativead_v2:2,regular", since nativeAdPosition sorts before nativeAdType.
        java.util.TreeMap<String, String> groups = new java.util.TreeMap<String, String>();
        for(NamedFlagMap variation : variations.values()) {
            if(variation.isEnabled()) {
                groups.put(variation.getName(), variation.getName() + ":"
                        + android.text.TextUtils.join(",", new java.util.TreeMap<String, String>(variation.getAttributes()).values()));
            }
        }
        return groups.isEmpty() ? null : groups.values().toArray(new String[groups.size()]);
    }

    /**
     * Recorded only for tests whose entry is enabled; events for unknown or default-only tests are
     * dropped.
     */
    public static void recordEvent(String key ,String event)
    {
        if(variations != null && key != null) {
            NamedFlagMap variation = variations.get(key);
            if(variation != null && variation.isEnabled()) {
                Event event1 = eventClient.createEvent(event);
                eventClient.recordEvent(event1);
            }
        }
    }

    /**
     * Uses the same gate and recording as recordEvent.
     */
    public static void recordTestEvent(String key ,String event)
    {
        if(variations != null && key != null) {
            NamedFlagMap variation = variations.get(key);
            if(variation != null && variation.isEnabled()) {
                Event event1 = eventClient.createEvent(event);
                eventClient.recordEvent(event1);
            }
        }
    }

    /**
     * No-op until init has created the event client.
     */
    public static void submitEvents()
    {
        if(eventClient != null) {
            eventClient.submitEvents();
        }
    }

    /**
     * Runs after every callback. Calls that find any flag still false do nothing; a call that
     * finds all four set posts ABTestReadyEvent and clears them, so it is posted once per init.
     */
    private static void notifyIfAllFetched()
    {
        synchronized (stateLock)
        {
            // Checking and clearing under one lock keeps two callbacks that finish together from
            // both seeing all four flags set.
            if(nativeAdFetched && upgradeFetched  && rateusFetched && interstitialFetched) {
                Logger.debug(appContext, "ABTestHandler updateCompleteState published");
                EventBus.post(appContext, new ABTestReadyEvent(true));
                nativeAdFetched = false;
                upgradeFetched = false;
                rateusFetched = false;
                interstitialFetched = false;
            }
        }
    }
}
