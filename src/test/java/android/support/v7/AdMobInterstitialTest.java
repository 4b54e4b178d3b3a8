package android.support.v7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdMob (China) interstitial: AdsInitializer initialises the SDK, AdMobInterstitialManager loads, shows and counts the UI actions
 * that AnalyticsTracker reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {

    private Activity activity;
    private final List<Object> events = new ArrayList<Object>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onLoaded(Interstitials.InterstitialLoaded event) {
            events.add(event);
        }

        @Subscribe
        public void onDismissed(Interstitials.InterstitialDismissed event) {
            events.add(event);
        }

        @Subscribe
        public void onExitDue(Interstitials.ExitInterstitialDue event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        // AdMobInterstitialManager and its counter are static: start each test uninitialised and at zero actions.
        AdMobInterstitialManager.reset();
        AdMobInterstitialManager.ExitAdCounter.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The GTM container (res/raw) switches the AdMob interstitial on.
        DynamicContentTest.resetDynamicContent();
        DynamicContent.initialize(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsInitializer.initAds(activity);
        EventBus.register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.unregister(subscriber);
        AdMobInterstitialManager.reset();
    }

    @Test
    public void anInterstitialLoadsShowsAndIsDismissed() {
        AdMobInterstitialManager.init(activity, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdMobInterstitialManager.isLoaded());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof Interstitials.InterstitialLoaded);

        assertTrue(AdMobInterstitialManager.show(activity));
        assertTrue(AdMobInterstitialManager.wasShown());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.get(1) instanceof Interstitials.InterstitialDismissed);
        assertFalse(AdMobInterstitialManager.wasShown());
        assertFalse(AdMobInterstitialManager.isLoaded());
    }

    @Test
    public void uiActionsAreCountedToTheExitThresholdAndAShownAdRestartsTheCount() {
        AdMobInterstitialManager.init(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        // minUiActionsToDisplayExitInterstitial is 12; the event comes one action early
        for (int i = 0; i < 10; i++) {
            AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "tap");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "tap");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof Interstitials.ExitInterstitialDue);
        assertFalse(AdMobInterstitialManager.ExitAdCounter.isThresholdReached());

        AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "tap");
        assertTrue(AdMobInterstitialManager.ExitAdCounter.isThresholdReached());

        AdMobInterstitialManager.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdMobInterstitialManager.ExitAdCounter.isThresholdReached());
    }
}
