package com.dalrito.adboost.mediation.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.View;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.NativeAd;
import com.dalrito.adboost.NativeAdComponents;
import com.dalrito.adboost.a.AdFormat;

import com.privito.sdk.utils.VideoBannerActivity;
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
import static org.junit.Assert.assertTrue;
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
                {AdNet.Dalrito, "banner interstitial video native"},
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
        if (formats.contains("video")) {
            // Video is an interstitial sub-type. A Dalrito ad place has one type, so video asks
            // the network directly for a video place.
            Received listener = new Received();
            Interstitial video = new Interstitial(activity, network, "video-place");
            video.setListener(listener);
            video.loadAd(Interstitial.SubType.VIDEO);
            idleUntil(network + " video", () -> listener.received);
            assertEquals(network, video.getAdNet());
            video.show();
            assertEquals(VideoBannerActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The player is not run here: close it as it would, so its event receiver goes.
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                    new Intent("direct_deals_events").putExtra("message", "video_closed"));
            video.destroy();
        }
        if (formats.contains("native")) {
            Received listener = new Received();
            NativeAd nativeAd = new NativeAd(activity, 1);
            nativeAd.setListener(listener);
            nativeAd.loadAd();
            idleUntil(network + " native", () -> listener.received);
            assertEquals(network, nativeAd.getAdNet());
            assertEquals(1, nativeAd.getLoadedAds().size());
            if (network == AdNet.Dalrito) {
                // The SDK's ad content reaches the app, and a click on the app's view goes through
                // the SDK to the ad's landing page.
                NativeAdComponents ad = nativeAd.getLoadedAds().iterator().next();
                assertTrue(ad.getTitle().startsWith("Ad for "));
                View view = new View(activity);
                ad.attachToView(view);
                view.performClick();
                idleUntil(network + " native click", () -> listener.clicked);
                Intent landing = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, landing.getAction());
                assertTrue(landing.getDataString().startsWith(adServer.getUrl()));
            }
            nativeAd.destroy();
        }
    }

    private static class Received extends DefaultAdListener {
        volatile boolean received;
        volatile boolean clicked;

        @Override
        public void adReceived() {
            received = true;
        }

        @Override
        public void adClicked() {
            clicked = true;
        }
    }
}
