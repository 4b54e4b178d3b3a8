/*
 * Shared state of the ad adapters: the destroyed flag and the reporter that records their
 * analytics. destroy drops the listener and sets the flag, after which ensureNotDestroyed throws;
 * the two setters forward to tracker only when one is set.
 */
package com.dalrito.adboost.mediation;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.IAdListener;

public abstract class BaseAd {
    protected boolean destroyed = false;
    public AdEventReporter tracker;

    public abstract AdNet getNetwork();

    public void setTestMode(boolean on) {}

    public void setRequestIndex(int idx) {
        if (tracker != null) tracker.setPosition(idx);
    }

    public void ensureNotDestroyed() {
        if (destroyed) {
            throw new IllegalStateException("loadAd() can't be called after destroy()");
        }
    }

    public void setTimestamp(long time) {
        if (tracker != null) tracker.setMediationTime(time);
    }

    public void destroy() {
        setListener(null);
        destroyed = true;
    }

    public abstract void setListener(IAdListener listener);
}
