package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenrarel.dumpster.bean.telize.GeoIp;
import com.fenrarel.dumpster.preferences.Preferences;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.geoip.GeoIpServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private Context context;
    private final List<ABTestReadyEvent> events = new ArrayList<ABTestReadyEvent>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onReady(ABTestReadyEvent ready) {
            events.add(ready);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EventBus.register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.unregister(subscriber);
    }

    @Test
    public void theDefaultsApplyWhenTheServiceFails() {
        RemoteConfig.init(context);

        assertEquals(1, events.size());
        assertTrue(events.get(0).isReady());
        assertEquals("regular", RemoteConfig.getVariable("nativead_v2", "nativeAdType"));
        assertEquals("2", RemoteConfig.getVariable("nativead_v2", "nativeAdPosition"));
        assertEquals("false", RemoteConfig.getVariable("upgrade", "upgradeShowDialog"));
        assertEquals("postPreview", RemoteConfig.getVariable("interstitial_resposition_v1", "interstitialPosition"));
        // no rate-us bounds stored: that test is not requested
        assertNull(RemoteConfig.getVariables("rateus_v2"));
        // defaults are no A/B group
        assertNull(RemoteConfig.getSplitGroups());
    }

    @Test
    public void onceTagManagerIsReadyTheCountryIsLookedUpBeforeTheAbTestsStart() throws Exception {
        GeoIpServer server = new GeoIpServer(Collections.singletonMap("127.0.0.0/8", "ZZ"));
        try {
            File container = new File(context.getDir("google_tagmanager", Context.MODE_PRIVATE), "resource_GTM-XXXXXX");
            FileOutputStream out = new FileOutputStream(container);
            out.write(("{\"geoIpUrl\": \"" + server.getUrl() + "\"}").getBytes("UTF-8"));
            out.close();
            DynamicContentTest.resetDynamicContent();

            // as DumpsterApplication.onCreate does (it has already called RemoteConfig.initAfterTagManager)
            DynamicContent.initialize(context, true);
            long end = System.currentTimeMillis() + 5000;
            while (Preferences.getGeoIp(context) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            GeoIp geoIp = Preferences.getGeoIp(context);
            assertEquals("ZZ", geoIp.getCountry_code());
            // stored before init ran in the same callback
            assertTrue("A/B tests never started", !events.isEmpty());
        } finally {
            server.stop();
        }
    }
}
