/*
 * Runnable that calls loadAds on the adapter's NativeAdsManager on whatever thread runs it.
 */
package com.dalrito.adboost.facebook;

class FacebookLoadAdsTask implements Runnable {

    final FacebookNativeAdapter adapter;

    FacebookLoadAdsTask(FacebookNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.adsManager.loadAds();
    }
}
