package com.dalrito.adboost.mediation.dalrito;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.ResponseStatus;

/**
 * Forwards the Dalrito SDK's ad callbacks to an AdBoost listener. An EMPTY response is a no-fill.
 */
class DalritoCallback implements AdEventCallback {
    private final IAdListener listener;

    DalritoCallback(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        listener.adClicked();
    }

    @Override
    public void onAdClosed() {
        listener.adDismissed();
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onAdFailed(ResponseStatus status) {
        ErrorReason reason = status == ResponseStatus.EMPTY ? ErrorReason.NO_FILL : ErrorReason.NETWORK;
        listener.adFailed(new AdError[]{new AdError(AdNet.Dalrito, reason, null, String.valueOf(status))});
    }

    @Override
    public void onAdLoaded() {
        listener.adReceived();
    }

    @Override
    public void onAdOpened() {
        listener.adShown();
    }
}
