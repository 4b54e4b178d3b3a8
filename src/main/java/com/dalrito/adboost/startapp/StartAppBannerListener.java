/*
 * Forwards StartApp banner callbacks to a shared ad listener, passing received ads and clicks
 * through unchanged.
 */
package com.dalrito.adboost.startapp;

import android.view.View;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.startapp.android.publish.banner.BannerListener;

public class StartAppBannerListener implements BannerListener {
    private IAdListener listener;

    public StartAppBannerListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveAd(View view) {
        listener.adReceived();
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        // The callback carries only a view, so a single error is reported with reason UNKNOWN and
        // no message.
        AdError[] error = {new AdError(AdNet.StartApp, ErrorReason.UNKNOWN, null, null)};
        listener.adFailed(error);
    }

    @Override
    public void onClick(View view) {
        listener.adClicked();
    }
}
