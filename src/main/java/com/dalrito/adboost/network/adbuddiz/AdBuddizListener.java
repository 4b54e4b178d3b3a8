/*
 * Translates AdBuddiz delegate callbacks into the IAdListener calls the mediation layer expects. A
 * cached ad becomes adReceived, and click, show and hide become adClicked, adShown and
 * adDismissed. A failure to show is turned into a single AdError whose reason comes from
 * toErrorReason and whose code and message are the AdBuddiz error's ordinal and name.
 */
package com.dalrito.adboost.network.adbuddiz;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class AdBuddizListener implements AdBuddizDelegate{

    private IAdListener listener;
    
    public AdBuddizListener(IAdListener listener) {
        this.listener = listener;
    }
    
    public void didCacheAd() {
        listener.adReceived();
    }

    public void didClick() {
        listener.adClicked();
    }

    public void didFailToShowAd(AdBuddizError adBuddizError) {
        // For example, NO_NETWORK_AVAILABLE gives an AdError with reason NETWORK, that constant's
        // ordinal as its code and "NO_NETWORK_AVAILABLE" as its text.
        AdError error = new AdError(AdNet.AdBuddiz,
                                    toErrorReason(adBuddizError),
                                    adBuddizError.ordinal(),
                                    adBuddizError.name());
        listener.adFailed(new AdError[]{error});
    }

    public void didHideAd() {
        listener.adDismissed();
    }

    public void didShowAd() {
        listener.adShown();
    }

    /**
     * Groups AdBuddiz errors into broader reasons: activity, manifest, key and SDK-level problems
     * become INTEGRATION, config states become CONFIGURATION, and exhausted ads become NO_FILL.
     * Any constant not listed falls to UNKNOWN.
     */
    private ErrorReason toErrorReason(AdBuddizError err) {
        ErrorReason reason;
        switch(err) {
            case ACTIVITY_PARAMETER_IS_NULL:
            case MISSING_ADBUDDIZ_ACTIVITY_IN_MANIFEST:
            case INVALID_PUBLISHER_KEY:
            case MISSING_INTERNET_PERMISSION_IN_MANIFEST:
            case MISSING_PUBLISHER_KEY:
            case UNSUPPORTED_ANDROID_SDK:
                reason = ErrorReason.INTEGRATION;
                break;
            case CONFIG_EXPIRED:
            case CONFIG_NOT_READY:
                reason = ErrorReason.CONFIGURATION;
                break;
            case NO_MORE_AVAILABLE_ADS:
            case NO_MORE_AVAILABLE_CACHED_ADS:
                reason = ErrorReason.NO_FILL;
                break;
            case NO_NETWORK_AVAILABLE:
                reason = ErrorReason.NETWORK;
                break;
            case PLACEMENT_BLOCKED:
                reason = ErrorReason.ACCESS_BLOCKED;
                break;
            case SHOW_AD_CALLS_TOO_CLOSE:
                reason = ErrorReason.FREQUENT_REQUESTS;
                break;
            case UNKNOWN_EXCEPTION_RAISED:
                reason = ErrorReason.UNKNOWN;
                break;
            default:
                reason = ErrorReason.UNKNOWN;
        }
        return reason;
    }
}
