/*
 * Simulates an interstitial network that never fills: after a 200 ms pause it sends one NO_FILL
 * error to the adapter's listenerObject, cast to IAdListener. The cast holds for the mock because
 * its wrapListener returns the listener unchanged; the callback runs on this thread.
 */
package com.dalrito.adboost.mediation;

import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;

class InterstitialNoFillThread extends Thread {
    private final MockNetworkAdapter.MockInterstitialAdapter adapter;

    InterstitialNoFillThread(MockNetworkAdapter.MockInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e("AdBoost", "Sleep interrupted.", e);
        }
        ((IAdListener) adapter.listenerObject).adFailed(
                new AdError[]{
                        new AdError(adapter.getNetwork(), ErrorReason.NO_FILL, null, "Testing no fill " + "in " + adapter.getNetwork() + " Interstitial")
                }
        );
    }
}
