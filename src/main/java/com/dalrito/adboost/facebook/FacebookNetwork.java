/*
 * Acts as the mediation entry point for Facebook: it creates the banner, interstitial and native
 * adapters, maps Facebook error codes to ErrorReason values, and keeps test-mode settings.
 * setTestMode only records device hashes or an all-devices flag in static fields.
 * getMockFailNetworks hands those to the Facebook SDK's AdSettings, and each adapter calls it
 * before a request.
 */
package com.dalrito.adboost.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;

import java.util.HashSet;
import java.util.Set;

public class FacebookNetwork extends NetworkAdapter {

    /**
     * Static, so test settings made through any instance apply to every adapter in the process.
     * The set drops duplicate hashes.
     */
    private static boolean testAllDevices = false;
    private static Set<String> testDeviceIds = new HashSet<>();

    private static String readDeviceIdHash(Context context) {
        // Reads the stored device hash from the FBAdPrefs preferences, or null when no value is
        // stored.
        SharedPreferences preferences = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
        return preferences.getString("deviceIdHash", null);
    }

    public FacebookNetwork() {
        super(AdNet.Facebook);
    }

    /**
     * Only five codes get a specific reason. For 1000 the message decides: exactly "Bad Request"
     * gives INTEGRATION and anything else gives NETWORK. Every other code gives UNKNOWN.
     */
    static ErrorReason toErrorReason(AdError error) {
        ErrorReason reason;
        switch (error.getErrorCode()) {
            case 1002:
                reason = ErrorReason.FREQUENT_REQUESTS;
                break;
            case 2000:
            case 2001:
                reason = ErrorReason.INTERNAL;
                break;
            case 1001:
                reason = ErrorReason.NO_FILL;
                break;
            case 1000:
                reason = "Bad Request".equals(error.getErrorMessage()) ? ErrorReason.INTEGRATION : ErrorReason.NETWORK;
                break;
            default:
                reason = ErrorReason.UNKNOWN;
                break;
        }
        return reason;
    }

    @Override
    public void setTestMode(String deviceIdHash) {
        // A null hash turns on test mode for all devices, while a non-null hash adds just that
        // device.
        if (deviceIdHash != null) {
            testDeviceIds.add(deviceIdHash);
         } else {
            testAllDevices = true;
        }
    }

    static void getMockFailNetworks(Context context) {
        // In all-devices mode this device's hash is read from preferences again on each call and
        // registered too.
        if (testAllDevices) AdSettings.addTestDevice(readDeviceIdHash(context));
        AdSettings.addTestDevices(testDeviceIds);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new FacebookBannerAdapter();
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new FacebookInterstitialAdapter();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new FacebookNativeAdapter();
    }
}
