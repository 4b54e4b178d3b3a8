/*
 * Acts as the mediation entry point for AppLovin: it starts one process-wide AppLovin SDK
 * instance, maps AppLovin error codes to AdError values, pushes targeting into the SDK, and
 * creates the interstitial and native adapters that share that SDK. initialize is reached through
 * loadConfig or onEvent, and it has to run before applyTargeting or either create method, because
 * those read the static sdk field. No banner adapter is offered, and setTestMode does nothing.
 */
package com.dalrito.adboost.applovin;

import android.content.Context;
import android.location.Location;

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
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinTargetingData;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinAdapter extends NetworkAdapter {

    private static Context appContext = null;
    /**
     * Static state shared by every instance, set by the first successful initialize and never
     * reset.
     */
    private static boolean initialized = false;
    /**
     * Shared SDK handed to each adapter this class creates. It stays null until initialize runs.
     */
    private static AppLovinSdk sdk = null;

    public AppLovinAdapter() {
        super(AdNet.AppLovin);
    }

    /**
     * Codes not listed keep UNKNOWN and the default message: 204 gives NO_FILL with "No fill",
     * while 999 gives UNKNOWN. The input code is always kept in the AdError.
     */
    public static AdError toAdError(int code) {
        ErrorReason reason = ErrorReason.UNKNOWN;
        String message = "This means the device is in an unexpected state (like Airplane mode)";
        switch (code) {
            case -103:
                reason = ErrorReason.NETWORK;
                message = "The device had no connectivity (or was in Airplane mode) when the ad request occurred";
                break;
            case -102:
                reason = ErrorReason.NETWORK;
                message = "The network connection of the device prevented our SDK from fetching an ad";
                break;
            case -6:
                reason = ErrorReason.INTERNAL;
                message = "The SDK was unable to render an ad on screen";
                break;
            case 204:
                reason = ErrorReason.NO_FILL;
                message = "No fill";
                break;
            case -200:
                reason = ErrorReason.INTERNAL;
                message = "unable to precache resources";
                break;
            case -201:
                reason = ErrorReason.INTERNAL;
                message = "unable to precache image resources";
                break;
            case -300:
                reason = ErrorReason.AD_NOT_READY;
                message = "you tried to show a rewarded video before one was fully cached.";
                break;
            case -500:
                reason = ErrorReason.NETWORK;
                message = "reward validation timed out";
                break;
            case -600:
                reason = ErrorReason.CANCELLED;
                message = "the user closed the video before completion of the rewarded video";
                break;
            case -700:
                reason = ErrorReason.INTERNAL;
                message = "Unable to prepare native ad";
                break;
        }
        return new AdError(AdNet.AppLovin, reason, code, message);
    }

    public static void initialize(Context context, String apiKey) {
        // Later calls are ignored even with a different key or context, so the first key and
        // context win.
        if (!initialized) {
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            // Auto-preloading is limited to the two listed ad types.
            settings.setAutoPreloadTypes("VIDEOA,REGULAR");
            sdk = AppLovinSdk.getInstance(apiKey, settings, context);
            initialized = true;
            appContext = context;
        }
    }

    public static void applyTargeting(AdSettings2 settings) {
        // Reads the static sdk, so initialize must have run before this.
        AppLovinTargetingData targetingData = sdk.getTargetingData();
        TargetingDatabase.Gender gender = settings.genderFor(AdNet.AppLovin);
        // Any gender other than MALE is sent as 'f'. A null gender leaves the SDK value untouched.
        if (gender != null) targetingData.setGender(gender == TargetingDatabase.Gender.MALE ? 'm' : 'f');
        Location location = LocationProvider.getInstance().getLastLocation();
        if (location != null) targetingData.setLocation(location);
        Integer age = settings.ageFor(AdNet.AppLovin);
        // The birth year is the current calendar year minus the age, so it can be off by one
        // depending on whether the birthday has passed.
        if (age != null) targetingData.setBirthYear(Calendar.getInstance().get(Calendar.YEAR) - age);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        // Returning null means this network supplies no banners.
        return null;
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        // Each call builds a new adapter bound to the shared sdk, which is null if initialize has
        // not run.
        return new AppLovinInterstitialAdapter(sdk);
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        return new AppLovinNativeAdapter(sdk);
    }

    @Override
    public void setTestMode(String deviceIdHash) {
    }

    @Override
    public void onEvent(Object... params) {
        // Expects a Context at params[0] and the API key string at params[1]. Other types throw
        // ClassCastException, and fewer elements throw ArrayIndexOutOfBoundsException.
        initialize((Context) params[0], (String) params[1]);
    }

    @Override
    public void loadConfig(Context context, JSONObject parameters) throws JSONException {
        super.loadConfig(context, parameters);
        // getString throws JSONException when "Api Key" is absent, and by then super.loadConfig
        // has already run.
        initialize(context, parameters.getString("Api Key"));
    }
}
