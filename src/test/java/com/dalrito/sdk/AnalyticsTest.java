package com.dalrito.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.a.AdDatabase;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.a.EventType;
import com.dalrito.adboost.mediation.impl.MediationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import localserver.mediation.MediationConfigServer;

import static com.dalrito.adboost.AdBoostTestSupport.APP_KEY;
import static com.dalrito.adboost.AdBoostTestSupport.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private MediationConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdBoostTestSupport.startServer();
        server.setRank(APP_KEY, "banner", "Facebook", 5);
        activity = AdBoostTestSupport.activity();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void aBannerFillReachesTheAdEventStoreAndTheInsightsTracker() throws Exception {
        // The insights tracker is a process singleton bound to the context it was first started with.
        Field tracker = Class.forName("com.privito.insights.PrivitoReceiver").getDeclaredField("tracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
        AdBoost.appStarted(activity);
        idleUntil("the config", () -> MediationManager.getInstance().getRankedNetworks(AdFormat.BANNER) != null);
        final boolean[] received = {false};
        AdView adView = new AdView(activity);
        adView.setListener(new DefaultAdListener() {
            @Override
            public void adReceived() {
                received[0] = true;
            }
        });
        activity.setContentView(adView);
        idleUntil("a banner", () -> received[0]);

        JSONArray stored = AdDatabase.getInstance(activity).queryAll();
        boolean fill = false;
        for (int i = 0; i < stored.length(); i++) {
            JSONObject event = stored.getJSONObject(i);
            fill |= event.getInt("[271]") == EventType.FILL.code && event.getInt("[277]") == AdFormat.BANNER.code
                    && activity.getPackageName().equals(event.getString("[272]"));
        }
        assertTrue(stored.toString(), fill);

        // The tracker hands each event to the insights service.
        boolean tracked = false;
        ShadowApplication app = shadowOf(activity.getApplication());
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            String data = intent.getStringExtra("ED");
            tracked |= data != null && new JSONObject(data).optString("name").startsWith("adboost:")
                    && new JSONObject(new JSONObject(data).getString("name").substring("adboost:".length()))
                    .optString("event").equals("FILL");
        }
        assertTrue(tracked);
    }
}
