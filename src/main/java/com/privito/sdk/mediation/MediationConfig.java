/*
 * Contract each ad network module implements so that MediationAdapterRegistry can index it by
 * name, check that it is usable and build an adapter for each banner type.
 */
package com.privito.sdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * An ad network adapter provides a `MediationConfig` implementation to hold
 * functions for building implementations of mediation adapters and common adapter's parameters.
 */
@SuppressWarnings({"SameReturnValue", "WeakerAccess"})
public interface MediationConfig {

    // Every name returned becomes a key for this config in the registry, matched against a
    // command's ad network id.
    List<String> names();

    // The registry calls this with the application context when listing available adapters.
    boolean available(Context context);

    // Called for STANDARD banners, only when a parent ViewGroup was supplied.
    StandardMediationAdapter buildStandardAdAdapter(Activity activity,
                                                    ViewGroup parent,
                                                    AdRequestData adRequestData,
                                                    MediationListener listener,
                                                    MediationLogger logger) throws InvalidConfigurationException;

    // Called for FULLSCREEN banners; the fullscreen and video builders take no parent view.
    FullscreenMediationAdapter buildFullscreenAdAdapter(Activity activity,
                                                        AdRequestData adRequestData,
                                                        MediationListener listener,
                                                        MediationLogger logger) throws InvalidConfigurationException;

    VideoMediationAdapter buildVideoAdAdapter(Activity activity,
                                              AdRequestData adRequestData,
                                              MediationListener listener,
                                              MediationLogger logger) throws InvalidConfigurationException;

    // Called for NATIVE banners only when a renderer and tracker options are present; this is the
    // only builder that is also handed the network id.
    NativeMediationAdapter buildNativeAdAdapter(Activity activity,
                                                String adNetworkId,
                                                AdRequestData adRequestData,
                                                NativeAdRenderer renderer,
                                                ImpressionTrackerOptions impressionTrackerOptions,
                                                MediationListener listener,
                                                MediationLogger logger) throws InvalidConfigurationException;
}
