package com.privito.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.privito.adserver.LocalAdServer;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.NativeAdData;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NativeAdViewAssets;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.utils.VideoBannerActivity;
import com.privito.sdk.utils.mraid.MRAIDView;
import com.privito.sdk.utils.mraid.MraidActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Each ad format loads and shows through its front class against the local ad server. Ad place ids
 * are unique per test, because HandshakeStorage and EndpointMap are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivitoAdsTest {

    private LocalAdServer server;
    private Activity activity;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        server = LocalAdServer.start();
        EndpointMap.setHandshakeUrl(server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void standardBannerLoadsShowsAndReportsClick() {
        String place = newPlace("standard");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(320, 50));
        StandardAd ad = new StandardAd(activity, container, place, events);
        ad.onResume();
        ad.loadAd();

        await(() -> events.has("opened"));
        assertEquals("[loaded, opened]", events.toString());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MRAIDView);
        await(() -> server.count("impression:privito", place) == 1);
        assertEquals(1, server.count("banner", place));

        container.getChildAt(0).performClick();
        await(() -> events.has("clicked") && server.count("click:privito", place) == 1);
        ad.onDestroy();
    }

    @Test
    public void interstitialShowsInMraidActivityAndCloses() {
        String place = newPlace("interstitial");
        InterstitialAd ad = new InterstitialAd(activity, place, events);
        ad.onResume();
        ad.loadAd();
        await(() -> events.has("loaded"));
        assertTrue(ad.isReady());

        ad.showAd();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MraidActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MraidActivity.class, started).setup().get();
        await(() -> events.has("opened") && server.count("impression:privito", place) == 1);

        find(screen.getWindow().getDecorView(), ImageButton.class).performClick();
        await(() -> events.has("closed"));
        assertTrue(screen.isFinishing());
        ad.onDestroy();
    }

    @Test
    public void videoDownloadsPlaysAndCompletes() {
        String place = newPlace("video");
        VideoAd ad = new VideoAd(activity, place, events);
        ad.onResume();
        ad.loadAd();
        await(() -> events.has("loaded"));
        // Another video loaded beside it and never shown hears nothing of this one.
        String unshown = newPlace("video");
        Events unshownEvents = new Events();
        new VideoAd(activity, unshown, unshownEvents).loadAd();
        await(() -> unshownEvents.has("loaded"));

        ad.showAd();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoBannerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("VIDEO_URL").endsWith(place + ".mp4"));
        Activity screen = Robolectric.buildActivity(VideoBannerActivity.class, started).setup().get();
        await(() -> events.has("opened") && server.count("impression:privito", place) == 1);

        VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        await(() -> events.has("completed") && server.count("report/video:privito", place) == 1);
        assertEquals("[loaded]", unshownEvents.toString());
        assertEquals(0, server.count("impression:privito", unshown));
        ad.onDestroy();
    }

    @Test
    public void nativeAdRendersCountsImpressionAndClick() {
        String place = newPlace("native");
        final List<String> titles = new ArrayList<>();
        NativeAdRenderer renderer = new NativeAdRenderer() {
            @Override
            public NativeAdViewAssets renderAdView(View view, NativeAdData.AdData adData) {
                TextView title = new TextView(view.getContext());
                title.setText(adData.title);
                titles.add(adData.title);
                ((ViewGroup) view).addView(title);
                return new NativeAdViewAssets.Builder().setTitleView(title).build();
            }
        };
        NativeAd ad = new NativeAd(activity, place, renderer, events);
        ad.onResume();
        ad.loadAd();
        await(() -> events.has("loaded"));
        assertTrue(ad.isReady());

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(300, 250));
        ad.renderAdView(container);
        assertEquals("[Ad for " + place + "]", titles.toString());
        await(() -> events.has("opened") && server.count("impression:privito", place) == 1
                && server.count("track/impression", place) == 1);

        container.getChildAt(0).performClick();
        await(() -> events.has("clicked") && server.count("click:privito", place) == 1
                && server.count("track/click", place) == 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.getUrl() + "/places/" + place + "/landing", opened.getDataString());
        ad.onDestroy();
    }

    @Test
    public void aNativeAdShownLateCountsItsImpressionASecondAfterItShows() {
        String place = newPlace("late");
        NativeAd ad = new NativeAd(activity, place, emptyRenderer(), events);
        ad.onResume();
        ad.loadAd();
        await(() -> events.has("loaded"));
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.INVISIBLE);
        activity.setContentView(container, new ViewGroup.LayoutParams(300, 250));
        ad.renderAdView(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        container.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(events.has("opened"));
        await(() -> events.has("opened") && server.count("impression:privito", place) == 1);
        ad.onDestroy();
    }

    @Test
    public void handshakeIsCachedForItsTtlAndRenewedAfterIt() {
        String place = newPlace("cached");
        NativeAd ad = new NativeAd(activity, place, emptyRenderer(), events);
        ad.loadAd();
        await(() -> events.has("loaded"));
        ad.onDestroy();
        NativeAd again = new NativeAd(activity, place, emptyRenderer(), events);
        again.loadAd();
        await(() -> events.count("loaded") == 2);
        assertEquals(1, server.count("handshake", place));
        assertEquals(2, server.count("mediation", place));
        assertTrue(HandshakeStorage.getInstance().hasValidHandshake(place));
        again.onDestroy();

        // A key issued with a TTL of 0 minutes is out of date at once: every load asks for a new
        // handshake, and the server turns away the calls made without a live key.
        String shortLived = newPlace("expired");
        server.setHandshakeTtlMinutes(0);
        for (int i = 1; i <= 2; i++) {
            NativeAd expired = new NativeAd(activity, shortLived, emptyRenderer(), events);
            expired.loadAd();
            final int failures = i;
            await(() -> events.count("failed:ERROR") == failures);
            expired.onDestroy();
        }
        assertEquals(2, server.count("handshake", shortLived));
        assertEquals(0, server.count("banner", shortLived));
        assertFalse(HandshakeStorage.getInstance().hasValidHandshake(shortLived));
    }

    @Test
    public void serverErrorReachesListenerAndNextLoadRecovers() throws Exception {
        String place = newPlace("restart");
        NativeAd ad = new NativeAd(activity, place, emptyRenderer(), events);
        ad.loadAd();
        await(() -> events.has("loaded"));
        ad.onDestroy();

        // The server restarts on the same port and no longer knows the key the SDK still holds.
        int port = server.getPort();
        server.stop();
        server = LocalAdServer.start(port);
        NativeAd afterRestart = new NativeAd(activity, place, emptyRenderer(), events);
        afterRestart.loadAd();
        await(() -> events.has("failed:ERROR"));
        assertEquals(0, server.count("mediation", place));
        assertFalse(HandshakeStorage.getInstance().hasValidHandshake(place));
        afterRestart.onDestroy();

        NativeAd retry = new NativeAd(activity, place, emptyRenderer(), events);
        retry.loadAd();
        await(() -> events.count("loaded") == 2);
        assertEquals(1, server.count("handshake", place));
        retry.onDestroy();
    }

    private static String newPlace(String name) {
        return name + "-" + UUID.randomUUID();
    }

    private static NativeAdRenderer emptyRenderer() {
        return new NativeAdRenderer() {
            @Override
            public NativeAdViewAssets renderAdView(View view, NativeAdData.AdData adData) {
                return new NativeAdViewAssets.Builder().build();
            }
        };
    }

    /** Runs the main looper (and its clock) until the condition holds; the SDK works on its own threads. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the ad");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final class Events implements AdEventCallback {
        private final List<String> list = new ArrayList<>();

        boolean has(String event) {
            return list.contains(event);
        }

        int count(String event) {
            int count = 0;
            for (String e : list) {
                if (e.equals(event)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public String toString() {
            return list.toString();
        }

        @Override
        public void onAdClicked() {
            list.add("clicked");
        }

        @Override
        public void onAdClosed() {
            list.add("closed");
        }

        @Override
        public void onAdCompleted() {
            list.add("completed");
        }

        @Override
        public void onAdFailed(ResponseStatus status) {
            list.add("failed:" + status);
        }

        @Override
        public void onAdLoaded() {
            list.add("loaded");
        }

        @Override
        public void onAdOpened() {
            list.add("opened");
        }
    }
}
