package com.dalrito.adboost.mediation.impl;

import android.app.Activity;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.NativeAd;
import com.dalrito.adboost.a.AdFormat;

import com.privito.sdk.utils.mraid.MraidActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.privito.adserver.LocalAdServer;
import com.privito.sdk.banner.EndpointMap;

import localserver.mediation.MediationConfigServer;

import static com.dalrito.adboost.AdBoostTestSupport.APP_KEY;
import static com.dalrito.adboost.AdBoostTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each integrated network, ranked first, fills each format it offers through its adapter.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NetworkFillTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> networks() {
        return Arrays.asList(new Object[][]{
                {AdNet.Facebook, "banner interstitial native"},
                {AdNet.Flurry, "banner interstitial native"},
                {AdNet.InMobi, "banner interstitial native"},
                {AdNet.StartApp, "banner interstitial native"},
                {AdNet.AppLovin, "interstitial native"},
                {AdNet.AdBuddiz, "interstitial"},
                {AdNet.AdColony, "interstitial"},
                {AdNet.AdMob, "interstitial"},
                {AdNet.Dalrito, "banner interstitial"},
        });
    }

    private final AdNet network;
    private final List<String> formats;
    private MediationConfigServer server;
    private LocalAdServer adServer;

    public NetworkFillTest(AdNet network, String formats) {
        this.network = network;
        this.formats = Arrays.asList(formats.split(" "));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        if (adServer != null) adServer.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void fillsEachFormatItOffers() throws Exception {
        server = AdBoostTestSupport.startServer();
        if (network == AdNet.Dalrito) {
            // The Dalrito SDK's own ad server.
            adServer = LocalAdServer.start();
            EndpointMap.setHandshakeUrl(adServer.getUrl());
        }
        for (String format : formats) server.setRank(APP_KEY, format, network.name(), 10);
        Activity activity = AdBoostTestSupport.activity();
        AdBoost.appStarted(activity);
        idleUntil("the config", () -> MediationManager.getInstance().getRankedNetworks(AdFormat.BANNER) != null);

        if (formats.contains("banner")) {
            Received banner = new Received();
            AdView adView = new AdView(activity);
            adView.setListener(banner);
            activity.setContentView(adView);
            idleUntil(network + " banner", () -> banner.received);
            assertEquals(network, adView.getAdNet());
            adView.destroy();
        }
        if (formats.contains("interstitial")) {
            Received listener = new Received();
            Interstitial interstitial = new Interstitial(activity);
            interstitial.setListener(listener);
            interstitial.loadAd();
            idleUntil(network + " interstitial", () -> listener.received);
            assertEquals(network, interstitial.getAdNet());
            if (network == AdNet.Dalrito) {
                interstitial.show();
                assertEquals(MraidActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            interstitial.destroy();
        }
        if (formats.contains("native")) {
            Received listener = new Received();
            NativeAd nativeAd = new NativeAd(activity, 1);
            nativeAd.setListener(listener);
            nativeAd.loadAd();
            idleUntil(network + " native", () -> listener.received);
            assertEquals(network, nativeAd.getAdNet());
            assertEquals(1, nativeAd.getLoadedAds().size());
            nativeAd.destroy();
        }
    }

    private static class Received extends DefaultAdListener {
        volatile boolean received;

        @Override
        public void adReceived() {
            received = true;
        }
    }
}
