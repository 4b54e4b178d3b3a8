package com.dalrito.adboost.mediation.impl;

import android.app.Activity;
import android.widget.TextView;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.NativeAd;
import com.dalrito.adboost.NativeAdComponents;
import com.dalrito.adboost.a.AdFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.mediation.MediationConfigServer;

import static com.dalrito.adboost.AdBoostTestSupport.APP_KEY;
import static com.dalrito.adboost.AdBoostTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MoPub is ranked first in every format and listed in the app's mock_fail resource, so it reports
 * no fill; each mediator must fail over to Facebook, ranked second.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationFailoverTest {

    private MediationConfigServer server;
    private Activity activity;
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        server = AdBoostTestSupport.startServer();
        for (String format : MediationConfigServer.FORMATS) {
            server.setRank(APP_KEY, format, "MoPub", 10);
            server.setRank(APP_KEY, format, "Facebook", 5);
        }
        activity = AdBoostTestSupport.activity();
        AdBoost.appStarted(activity);
        idleUntil("the config", () -> MediationManager.getInstance().getRankedNetworks(AdFormat.NATIVE) != null);
        assertEquals(AdNet.MoPub, MediationManager.getInstance().getRankedNetworks(AdFormat.BANNER)[0]);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void bannerFailsOverToTheNextNetwork() throws Exception {
        AdView adView = new AdView(activity);
        adView.setListener(listener);
        // Loads when attached.
        activity.setContentView(adView);

        idleUntil("a banner", () -> listener.received);
        assertEquals(AdNet.Facebook, adView.getAdNet());
        assertEquals("Facebook ad", ((TextView) adView.getChildAt(0)).getText().toString());
        assertEquals(null, listener.errors);
    }

    @Test
    public void interstitialFailsOverToTheNextNetwork() throws Exception {
        Interstitial interstitial = new Interstitial(activity);
        interstitial.setListener(listener);
        interstitial.loadAd();

        idleUntil("an interstitial", () -> listener.received);
        assertEquals(AdNet.Facebook, interstitial.getAdNet());
        assertTrue(interstitial.isReady());
        interstitial.show();
        idleUntil("the interstitial shown", () -> listener.shown);
    }

    @Test
    public void nativeAdFailsOverToTheNextNetwork() throws Exception {
        NativeAd nativeAd = new NativeAd(activity, 2);
        nativeAd.setListener(listener);
        nativeAd.loadAd();

        idleUntil("native ads", () -> listener.received);
        assertEquals(AdNet.Facebook, nativeAd.getAdNet());
        assertEquals(2, nativeAd.getLoadedAds().size());
        for (NativeAdComponents ad : nativeAd.getLoadedAds()) assertEquals("Facebook ad", ad.getTitle());
    }

    private static class Listener extends DefaultAdListener {
        volatile boolean received;
        volatile boolean shown;
        volatile AdError[] errors;

        @Override
        public void adReceived() {
            received = true;
        }

        @Override
        public void adShown() {
            shown = true;
        }

        @Override
        public void adFailed(AdError[] errors) {
            this.errors = errors;
        }
    }
}
