/*
 * Connects the Flurry SDK to the mediation layer and holds the state its banner, interstitial and
 * native adapters share. The agent can be started from loadConfig, which reads the API key from
 * the network config, or from onEvent with raw arguments, and it is started only once per process.
 * The three factory methods hand out fresh format adapters, and each of those calls buildTargeting
 * before fetching. The SDK-started and test-ads flags are static, so they reach every adapter at
 * once. toAdError turns Flurry error callbacks into the library's AdError type.
 */
package com.dalrito.adboost.flurry;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;

import org.json.JSONException;
import org.json.JSONObject;

class FlurryAdapter extends NetworkAdapter {
    /**
     * Set by the first initSdk call and never cleared, so later calls with another context or key
     * leave the agent as it is.
     */
    private static boolean sdkInitialized = false;
    /**
     * Static, so one setTestMode call switches test ads on for every later targeting; nothing in
     * this file sets it back to false.
     */
    private static boolean testAds = false;

    public static void initSdk(Context context, String apiKey) {
        if (!sdkInitialized) {
            // Init Flurry agent
            FlurryAgent.init(context, apiKey);
            sdkInitialized = true;
        }
    }

    /**
     * Expects args[0] to be a Context and args[1] to be the API key string, in that order.
     */
    @Override
    public void onEvent(Object... args) {
        // Note: SDK must be initialized before the ads are loaded
        initSdk((Context) args[0], (String) args[1]);
    }

    /**
     * Throws JSONException when the config has no "Api Key" string, and in that case the SDK is
     * not started.
     */
    @Override
    public void loadConfig(Context context, JSONObject config) throws JSONException {
        super.loadConfig(context, config);

        String apiKey = config.getString("Api Key");

        initSdk(context, apiKey);
    }

    /**
     * The net path is ignored; only the shared test flag changes.
     */
    @Override
    public void setTestMode(String netPath) {
        testAds = true;
    }

    public FlurryAdapter() {
        super(AdNet.Flurry);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new FlurryBannerAd();
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new FlurryInterstitialAdapter();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new FlurryNativeAdapter();
    }

    /**
     * When the SDK is not started, it logs an error and returns a targeting with nothing set, test
     * ads included. Otherwise each of gender, age and location is set only when the settings or
     * the location provider return a non-null value.
     */
    public static FlurryAdTargeting buildTargeting(AdSettings2 settings) {
        FlurryAdTargeting targeting = new FlurryAdTargeting();
        if (!sdkInitialized)
            Log.e("AdBoost", "Attempting to use Flurry SDK without initializing first!");
        else {
            targeting.setEnableTestAds(testAds);

            TargetingDatabase.Gender gender = settings.genderFor(AdNet.Flurry);
            if (gender != null) {
                // Any gender other than MALE, once non-null, maps to FEMALE.
                FlurryGender flurryGender = gender == TargetingDatabase.Gender.MALE ? FlurryGender.MALE : FlurryGender.FEMALE;
                targeting.setGender(flurryGender);
            }

            Integer age = settings.ageFor(AdNet.Flurry);
            if (age != null)
                targeting.setAge(age);

            // Latitude and longitude are narrowed from double to float for the Flurry call.
            Location location = LocationProvider.getInstance().getLastLocation();
            if (location != null)
                targeting.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
        return targeting;
    }

    /**
     * For example, errorCode 20 gives NO_FILL with the message "<type name>: Ad was unfilled". Any
     * code without a case, such as 5, gives UNKNOWN with a null description, which string
     * concatenation turns into "<type name>: null".
     */
    static AdError toAdError(FlurryAdErrorType type, int errorCode) {
        ErrorReason reason;
        String description;
        switch (errorCode) {
            default:
                description = null;
                reason = ErrorReason.UNKNOWN;
                break;
            case 1:
                description = "No network connectivity";
                reason = ErrorReason.NETWORK;
                break;
            case 2:
                description = "Missing ad controller";
                reason = ErrorReason.INTEGRATION;
                break;
            case 3:
                description = "No context";
                reason = ErrorReason.INTEGRATION;
                break;
            case 4:
                description = "Invalid ad unit";
                reason = ErrorReason.CONFIGURATION;
                break;
            case 17:
                description = "Ad not ready";
                reason = ErrorReason.INTEGRATION;
                break;
            case 18:
                description = "Wrong orientation";
                reason = ErrorReason.INTEGRATION;
                break;
            case 19:
                description = "No view group";
                reason = ErrorReason.INTEGRATION;
                break;
            case 20:
                description = "Ad was unfilled";
                reason = ErrorReason.NO_FILL;
                break;
            case 21:
                description = "Incorrect class for ad space";
                reason = ErrorReason.CONFIGURATION;
                break;
            case 22:
                description = "Device locked";
                reason = ErrorReason.INTEGRATION;
                break;
        }
        // The raw errorCode is kept in the AdError next to the mapped reason.
        return new AdError(AdNet.Flurry, reason, errorCode, type.name() + ": " + description);
    }
}
