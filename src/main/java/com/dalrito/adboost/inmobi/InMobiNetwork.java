/*
 * Registers InMobi with the mediation layer. It initialises the InMobi SDK once from the
 * configured account id, creates the banner, interstitial and native adapters, and holds two
 * static helpers those adapters share. applyTargeting pushes gender, age and last known location
 * into the SDK's global settings before the adapters load, and toErrorReason maps SDK status codes
 * to the mediation layer's error categories.
 */
package com.dalrito.adboost.inmobi;

import android.content.Context;
import android.location.Location;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.a.TargetingDatabase.Gender;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNetwork extends NetworkAdapter {
    /**
     * Set after the first init, so later calls to initSdk are ignored even when they pass a
     * different app id.
     */
    static boolean initialized = false;

    public static void initSdk(Context appContext, String appId) {
        if (!initialized) {
            InMobiSdk.init(appContext, appId);
            initialized = true;
        }
    }

    static void applyTargeting(AdSettings2 settings) {
        Gender gender = settings.genderFor(AdNet.InMobi);
        if (gender != null) {
            // Any gender other than MALE is sent as FEMALE.
            InMobiSdk.setGender(gender == Gender.MALE ? InMobiSdk.Gender.MALE : InMobiSdk.Gender.FEMALE);
        }
        // A null gender, age or location leaves whatever the SDK was given before in place, since
        // nothing is cleared.
        Integer age = settings.ageFor(AdNet.InMobi);
        if (age != null) {
            InMobiSdk.setAge(age);
        }

        Location loc = LocationProvider.getInstance().getLastLocation();
        if (loc != null) {
            InMobiSdk.setLocation(loc);
        }

    }

    public InMobiNetwork() {
        super(AdNet.InMobi);
    }


    @Override
    public void loadConfig(Context context, JSONObject config) throws JSONException {
        super.loadConfig(context, config);

        // getString throws JSONException when "Account ID" is missing, after the base config has
        // already been loaded.
        final String accountId = config.getString("Account ID");
        initSdk(context, accountId);
    }

    @Override
    public void onEvent(Object... args) {
        // Expects args[0] to be a Context and args[1] the app id String; other argument shapes
        // throw ClassCastException or ArrayIndexOutOfBoundsException.
        initSdk((Context) args[0], (String) args[1]);
    }

    @Override
    public BannerAdapter createBannerAdapter() {
        return new InMobiBannerAdapter();
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter() {
        return new InMobiInterstitialAdapter();
    }

    @Override
    public NetworkAdapter2 getNativeAdapter() {
        // A new NativeAdapter is returned on every call.
        return new NativeAdapter();
    }

    /**
     * For example, NO_FILL maps to NO_FILL and REQUEST_TIMED_OUT to NETWORK; a status not listed
     * falls through to UNKNOWN, and a null status throws NullPointerException in the switch.
     */
    static ErrorReason toErrorReason(InMobiAdRequestStatus.StatusCode statusCode) {
        switch (statusCode) {
            case AD_ACTIVE:
            case REQUEST_INVALID:
                return ErrorReason.INTEGRATION;
            case EARLY_REFRESH_REQUEST:
            case REQUEST_PENDING:
                return ErrorReason.FREQUENT_REQUESTS;
            case NETWORK_UNREACHABLE:
            case REQUEST_TIMED_OUT:
                return ErrorReason.NETWORK;
            case INTERNAL_ERROR:
            case SERVER_ERROR:
                return ErrorReason.INTERNAL;
            case NO_FILL:
                return ErrorReason.NO_FILL;
        }
        return ErrorReason.UNKNOWN;
    }


}
