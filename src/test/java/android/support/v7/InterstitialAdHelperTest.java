package android.support.v7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.Interstitial;
import com.fenrarel.dumpster.ui.MainActivity;

import localserver.mediation.MediationConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The AdBoost interstitial of the launcher screen: loaded through the mediation when the screen
 * starts, shown when the delay that the list asks for has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    private MediationConfigServer server;

    @Before
    public void setUp() throws Exception {
        server = AdBoostTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void anInterstitialLoadsAndIsShownAfterTheListsDelay() throws Exception {
        server.setRank("dumpster", "interstitial", "AdMob", 10);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Interstitial interstitial = loadedInterstitial();
        assertTrue(interstitial.isReady());

        Field shown = InterstitialAdHelper.class.getDeclaredField("shown");
        shown.setAccessible(true);

        // a swipe back from the preview asks for the interstitial 200 ms later
        EventBus.post(activity, new Interstitials.InterstitialConfig(12, 200L));
        shadowOf(Looper.getMainLooper()).idleFor(199, TimeUnit.MILLISECONDS);
        assertFalse(((AtomicBoolean) shown.get(null)).get());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(((AtomicBoolean) shown.get(null)).get());
    }

    /** The config request and the network's answer take a few main-loop turns and the server's thread. */
    private static Interstitial loadedInterstitial() throws Exception {
        Field field = InterstitialAdHelper.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Interstitial interstitial = (Interstitial) field.get(null);
            if (interstitial != null && interstitial.isReady()) {
                return interstitial;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no interstitial was delivered");
    }
}
