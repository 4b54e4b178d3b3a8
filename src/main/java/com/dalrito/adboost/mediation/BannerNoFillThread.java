/*
 * Simulates a banner network that never fills: after a 200 ms pause it reports one NO_FILL error
 * to the mock banner adapter's listener. An interrupted sleep is logged and the failure still
 * reported, on this thread.
 */
package com.dalrito.adboost.mediation;

import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.ErrorReason;

class BannerNoFillThread extends Thread {
    final private MockNetworkAdapter.MockBannerAdapter adapter;

    BannerNoFillThread(MockNetworkAdapter.MockBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e("AdBoost", "Sleep interrupted.", e);
        }
        adapter.listener.adFailed(new AdError[]{
                new AdError(adapter.getNetwork(), ErrorReason.NO_FILL, null, "Testing no fill in " + adapter.getNetwork() + " AdView")
        });
    }
}
