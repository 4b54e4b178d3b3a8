/*
 * Click handler that opens the AppLovin ad's click target using the clicked view's context, then
 * reports the click through the owning ad's reporter.
 */
package com.dalrito.adboost.applovin;

import android.view.View;

class NativeClickListener implements View.OnClickListener {

    final AppLovinNativeAd2 owner;

    NativeClickListener(AppLovinNativeAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.nativeAd.launchClickTarget(v.getContext());
        owner.reporter.adClicked();
    }
}
