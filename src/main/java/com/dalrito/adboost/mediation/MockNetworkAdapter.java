/*
 * Stands in for a network named in the mock_fail resource: loadAdapters registers it in place of
 * the real adapter so that loads end in a NO_FILL failure. A failure thread starts on each call to
 * ensureNotDestroyed for banner and native ads, and to loadSubType for interstitials, including
 * the AUTOMATIC load that the interstitial ensureNotDestroyed triggers. That thread reports
 * through the listener set on the adapter 200 ms later.
 */
package com.dalrito.adboost.mediation;

import android.content.Context;
import android.view.View;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class MockNetworkAdapter extends NetworkAdapter {
    public MockNetworkAdapter(AdNet network) {
        super(network);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new MockBannerAdapter();
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new MockInterstitialAdapter();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        // Returns a new native adapter on each call.
        return new MockNativeAdapter();
    }

    @Override
    public void setTestMode(String testMode) {
        // It's a mock network, we don't care about the test ad id.
    }

    class MockBannerAdapter extends BannerAdapter {
        private Context context;
        IAdListener listener;

        private MockBannerAdapter() {}

        @Override
        public AdNet getNetwork() {
            return network;
        }

        @Override
        public void setListener(IAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void ensureNotDestroyed() {
            super.ensureNotDestroyed();
            new BannerNoFillThread(this).start();
        }

        @Override
        public void load(Context context, String placement) {
            // Only keeps the context for createView; the failure comes from the thread started in
            // ensureNotDestroyed.
            this.context = context;
        }

        @Override
        public View createView() {
            return new View(context);
        }
    }

    class MockInterstitialAdapter extends InterstitialAdapter {

        public MockInterstitialAdapter() {
            // Gives the adapter a reporter whose callbacks do nothing, so loadType has a tracker
            // to update and the ad callbacks send no analytics.
            tracker = new MockEventReporter(AdFormat.INTERSTITIAL);
        }

        @Override
        public AdNet getNetwork() {
            return MockNetworkAdapter.this.network;
        }

        @Override
        public Object wrapListener(IAdListener listener) {
            return listener;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void show() {
        }

        @Override
        public void loadSubType(Interstitial.SubType subType) {
            // Runs the normal subtype resolution first, then starts the thread that reports no
            // fill.
            super.loadSubType(subType);
            new InterstitialNoFillThread(this).start();
        }

        @Override
        public Set<Interstitial.SubType> getSupportedSubTypes() {
            // Lists every subtype, so resolveSubType never falls back.
            return new HashSet<Interstitial.SubType>(Arrays.asList(Interstitial.SubType.values()));
        }
    }

    private class MockEventReporter extends AdEventReporter {
        public MockEventReporter(AdFormat format) {
            // Passes a null context; the overridden callbacks neither track events nor forward to
            // a listener.
            super(MockNetworkAdapter.this.network, format, null);
        }

        @Override
        public void adFailed(AdError[] errors) {
        }

        @Override
        public void adClicked() {
        }

        @Override
        public void adReceived() {
        }

        @Override
        public void adShown() {
        }
    }

    class MockNativeAdapter extends NetworkAdapter2 {

        IAdListener listener;

        private MockNativeAdapter() {}

        @Override
        public AdNet getNetwork() {
            return MockNetworkAdapter.this.network;
        }

        @Override
        public void setListener(IAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void ensureNotDestroyed() {
            // After the inherited check, starts the thread that reports no fill to listener.
            super.ensureNotDestroyed();
            new NativeNoFillThread(this).start();
        }
    }
}
