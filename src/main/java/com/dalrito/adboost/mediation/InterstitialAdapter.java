/*
 * Base for interstitial adapters that turns a requested subtype into one the network supports and
 * records it on tracker. loadSubType checks the destroyed flag, falls back to AUTOMATIC for an
 * unsupported subtype, and sets the tracker's subtype and format. A listener passes through
 * wrapListener, and the result is kept in listenerObject for the subclass to hand to its network.
 */
package com.dalrito.adboost.mediation;

import android.app.Activity;
import android.util.Log;

import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.a.AdFormat;

import java.util.Set;

public abstract class InterstitialAdapter extends BaseAd {
    protected Object listenerObject;
    public Activity activity;
    public String placement;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlacement(String placement) { this.placement = placement; }

    public boolean supportsAutoLoad() {
        return false;
    }

    public void loadSubType(Interstitial.SubType subType) {
        // Calls BaseAd's check directly, because the override of ensureNotDestroyed below loads
        // AUTOMATIC through this method and calling it here would recurse without end.
        super.ensureNotDestroyed();
        loadType(subType);
    }

    public abstract void show();

    public abstract boolean isReady();

    public abstract Set<Interstitial.SubType> getSupportedSubTypes();

    /**
     * tracker must be set before loading. For example, VIDEO requested from a network that
     * supports only FULL_PAGE resolves to AUTOMATIC, logs an error and sets the format to
     * INTERSTITIAL.
     */
    private void loadType(Interstitial.SubType requestedSubType) {
        Interstitial.SubType subType = resolveSubType(requestedSubType);

        tracker.setSubType(subType);
        if (requestedSubType != subType) {
            Log.e("AdBoost", "Interstitial type '" + requestedSubType + "' isn't supported by " + getNetwork() + ". Loading default type.");
        }
        tracker.setFormat(toAdType(subType));
    }

    protected Interstitial.SubType resolveSubType(Interstitial.SubType requestedSubType) {
        // AUTOMATIC is returned even if the supported set doesn't list it.
        if (!getSupportedSubTypes().contains(requestedSubType)) {
            return Interstitial.SubType.AUTOMATIC;
        }
        return requestedSubType;
    }

    protected static AdFormat toAdType(Interstitial.SubType subType) {
        // Null maps to null, and any subtype not named in the cases maps to OTHER.
        if (subType == null) return null;
        switch (subType) {
            case VIDEO:
                return AdFormat.VIDEO;
            case APPS:
                return AdFormat.APP_WALL;

            case AUTOMATIC:
            case FULL_PAGE:
                return AdFormat.INTERSTITIAL;

            default:
                return AdFormat.OTHER;
        }
    }

    @Override
    public void setListener(IAdListener listener) {
        setListenerObject(listener);
    }

    public abstract Object wrapListener(IAdListener listener);

    @Override
    public void ensureNotDestroyed() {
        // Besides the destroyed check, this starts a load of the AUTOMATIC subtype.
        super.ensureNotDestroyed();
        loadSubType(Interstitial.SubType.AUTOMATIC);
    }

    @Deprecated
    public void setListenerObject(Object listenerObject) {
        // An IAdListener is replaced by the subclass's wrapper; any other object, or null, is
        // stored as given.
        this.listenerObject = listenerObject instanceof IAdListener ? wrapListener((IAdListener) listenerObject) : listenerObject;
    }
}
