package com.dalrito.adboost.mediation.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.mediation.NetworkAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;

import localserver.mediation.MediationConfigServer;

import static com.dalrito.adboost.AdBoostTestSupport.APP_KEY;
import static com.dalrito.adboost.AdBoostTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediationManagerTest {

    private MediationConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdBoostTestSupport.startServer();
        activity = AdBoostTestSupport.activity();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void discoversTheBuildsNetworksAndFetchesStoresAndRefreshesTheConfig() throws Exception {
        server.setRank(APP_KEY, "banner", "Facebook", 7);
        server.setRank(APP_KEY, "banner", "InMobi", 3);
        server.setTtl(APP_KEY, 1);
        server.setTargeting(APP_KEY, true, 30, "f", "Flurry");

        AdBoost.appStarted(activity);
        final MediationManager manager = MediationManager.getInstance();

        assertEquals(EnumSet.of(AdNet.AdMob, AdNet.InMobi, AdNet.MoPub, AdNet.StartApp, AdNet.AdBuddiz,
                        AdNet.Facebook, AdNet.Dalrito, AdNet.Flurry, AdNet.AppLovin, AdNet.AdColony),
                EnumSet.copyOf(NetworkAdapter.getRegisteredNetworks()));

        idleUntil("the first config", () -> manager.getRankedNetworks(AdFormat.BANNER) != null);
        AdNet[] banners = manager.getRankedNetworks(AdFormat.BANNER);
        assertEquals(AdNet.Facebook, banners[0]);
        assertEquals(AdNet.InMobi, banners[1]);
        assertTrue(Arrays.asList(manager.getRankedNetworks(AdFormat.INTERSTITIAL)).contains(AdNet.AdColony));
        assertTrue(!Arrays.asList(manager.getRankedNetworks(AdFormat.NATIVE)).contains(AdNet.AdColony));
        assertEquals(1, server.getRequestCount(APP_KEY));

        SharedPreferences prefs = activity.getSharedPreferences("AdBoost.Mediation", 0);
        JSONObject stored = new JSONObject(prefs.getString("configuration", null));
        assertEquals(7, stored.getJSONObject("banner_rank").getInt("Facebook"));

        // The user targeting is stored in in.db and used from then on.
        AdSettings2 settings = TargetingDatabase.getInstance(activity).loadSettings();
        assertEquals(Integer.valueOf(30), settings.ageFor(AdNet.Facebook));
        assertEquals(TargetingDatabase.Gender.FEMALE, settings.genderFor(AdNet.Facebook));
        assertEquals(null, settings.genderFor(AdNet.Flurry));
        assertEquals(Integer.valueOf(30), AdSettingsHolder.getSettings().getAge());

        // After conf_ttl the config is fetched again and the new ranks apply.
        server.setRank(APP_KEY, "banner", "InMobi", 9);
        idleUntil("the refreshed config", () -> manager.getRankedNetworks(AdFormat.BANNER)[0] == AdNet.InMobi);
        assertTrue(server.getRequestCount(APP_KEY) >= 2);
    }

    @Test
    public void startsFromTheStoredConfigWithoutAFetch() throws Exception {
        JSONObject config = new JSONObject()
                .put("conf", new JSONObject().put("Facebook", new JSONObject().put("Banner ID", "stored-banner")))
                .put("banner_rank", new JSONObject().put("Facebook", 4))
                .put("interstitial_rank", new JSONObject())
                .put("native_rank", new JSONObject())
                .put("conf_ttl", 3600);
        activity.getSharedPreferences("AdBoost.Mediation", 0).edit()
                .putLong("timestamp", SystemClock.elapsedRealtime() - 1000)
                .putString("configuration", config.toString())
                .commit();

        AdBoost.appStarted(activity);
        final MediationManager manager = MediationManager.getInstance();
        idleUntil("the stored config", () -> manager.getRankedNetworks(AdFormat.BANNER) != null);

        assertArrayEquals(new AdNet[]{AdNet.Facebook}, manager.getRankedNetworks(AdFormat.BANNER));
        assertEquals("stored-banner", NetworkAdapter.getAdapter(AdNet.Facebook).getBannerId(null));
        assertEquals(0, server.getRequestCount(APP_KEY));
    }
}
