/*
 * Provides the MoPub network adapter, which hands out MoPub banner, interstitial and native
 * adapters. It also holds two package-level helpers. One turns the shared age and gender settings
 * into a MoPub keyword string. The other folds MoPub error codes into the shared error reasons.
 */
package com.dalrito.adboost.mopub;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.mopub.mobileads.MoPubErrorCode;

public class MoPubAdNet extends  NetworkAdapter  {
    public MoPubAdNet() {
        super(AdNet.MoPub);
    }

    /** {@inheritDoc} */
    @Override
    public BannerAdapter createBannerAdapter() {
        // Each of these three methods builds a new object on every call; nothing is cached on this
        // adapter.
        return new MoPubBanner();
    }

    /** {@inheritDoc} */
    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new MoPubInterstitialAdapter();
    }

    /** {@inheritDoc} */
    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new MoPubNativeAdapter();
    }

    /**
     * Writes comma-separated key:value pairs, age first and gender second. For example, age 30
     * with FEMALE gives "m_age:30,m_gender:f", gender alone gives "m_gender:f", and with neither
     * set the result stays empty.
     */
    static String buildTargeting(AdSettings2 settings) {
        String targetingString = "";

        Integer age = settings.ageFor(AdNet.MoPub);
        if (age != null)
            targetingString = "m_age:" + age;
        TargetingDatabase.Gender gender = settings.genderFor(AdNet.MoPub);
        if (gender != null) {
            // The comma is added only when an age was already written, so the string never starts
            // with a separator.
            if (targetingString.length() > 0)
                targetingString += ",";
            // Any gender other than MALE is written as f.
            targetingString += "m_gender:"+(gender == TargetingDatabase.Gender.MALE ? 'm' : 'f');
        }

        return targetingString;
    }

    /**
     * Groups MoPub codes by cause, and any code not listed maps to UNKNOWN. A null code throws
     * NullPointerException from the switch.
     */
    static ErrorReason toErrorReason(MoPubErrorCode moPubErrorCode) {
        switch(moPubErrorCode) {
            case NO_CONNECTION:
            case NETWORK_TIMEOUT:
            case VIDEO_DOWNLOAD_ERROR:
                return ErrorReason.NETWORK;
            case CANCELLED:
                return ErrorReason.CANCELLED;
            case INTERNAL_ERROR:
            case MRAID_LOAD_ERROR:
            case VIDEO_PLAYBACK_ERROR:
            case NETWORK_INVALID_STATE:
            case VIDEO_NOT_AVAILABLE:
            case SERVER_ERROR:
                return ErrorReason.INTERNAL;
            case VIDEO_CACHE_ERROR:
                return ErrorReason.CACHE_STORAGE;
            case ADAPTER_NOT_FOUND:
            case ADAPTER_CONFIGURATION_ERROR:
                return ErrorReason.INTEGRATION;
            // WARMUP is counted as a no-fill rather than an error.
            case WARMUP:
            case NO_FILL:
            case NETWORK_NO_FILL:
                return ErrorReason.NO_FILL;
            default:
                return ErrorReason.UNKNOWN;
        }
    }
}
