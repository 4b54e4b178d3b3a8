/*
 * Runnable that NativeAd2.startTracking schedules at a fixed rate to run one visibility check on
 * the scheduler's thread.
 */
package com.dalrito.adboost.mediation;

class ImpressionCheckTask implements Runnable {

    final private NativeAd2 nativeAd;

    ImpressionCheckTask(NativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void run() {
        nativeAd.checkVisibility();
    }
}
