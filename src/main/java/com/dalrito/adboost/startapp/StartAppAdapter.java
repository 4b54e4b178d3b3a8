/*
 * Plugs StartApp into the mediation layer and produces its banner, interstitial and native
 * adapters. The SDK is initialised once per process, either from loadConfig or from onEvent. Test
 * mode and the sdkInitialized flag are static and shared by every instance and by applyTargeting,
 * which fills in each request's AdPreferences. toErrorReason turns StartApp's not-displayed
 * reasons into AdBoost error reasons.
 */
package com.dalrito.adboost.startapp;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.a.TargetingDatabase.Gender;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAppAdapter extends NetworkAdapter {

	/**
	 * Only the first init call takes effect, and credentials passed on later calls are ignored.
	 */
	private static boolean sdkInitialized = false;
	private static boolean testMode = false;

	public static void init(Context ctx, String developerId, String appId) {
		if(!sdkInitialized) {
			SDKAdPreferences prefs = new SDKAdPreferences();
			// ctx is cast to Activity, so a Context that is not an Activity throws
			// ClassCastException.
			StartAppSDK.init((Activity) ctx, developerId, appId, prefs, false);
			sdkInitialized = true;
		}
	}
	
	@Override
	public void setTestMode(String appId) {
		// The app id is ignored, and test mode stays on for every later request in the process
		// because nothing here clears it.
		testMode = true;
	}
	
	// Copies test mode, gender, age and location into the StartApp ad preferences.
	static void applyTargeting(AdPreferences ap, AdSettings2 as) {
		// Without an initialised SDK, ap is left unchanged apart from the logged error.
		if(!sdkInitialized) {
			Log.e("AdBoost", "Attempting to use StartApp SDK without initializing first!");
		} else {
			ap.setTestMode(testMode);
			
			Gender g = as.genderFor(AdNet.StartApp);
			if(g != null) {
				// Any gender other than MALE is sent as FEMALE.
				ap.setGender( g == Gender.MALE ? SDKAdPreferences.Gender.MALE : SDKAdPreferences.Gender.FEMALE );
			}
			
			Integer age = as.ageFor(AdNet.StartApp);
			if(age != null) {
				ap.setAge(age);
			}
			
			// If no last location is available, latitude and longitude are left unset.
			Location loc = LocationProvider.getInstance().getLastLocation();
			if(loc != null) {
				ap.setLatitude(loc.getLatitude()).setLongitude(loc.getLongitude());
			}
		}
	}
	
	public StartAppAdapter() { super(AdNet.StartApp);	}

	@Override
	public void onEvent(Object... args) {
		// args must be a Context, the developer id and the app id, in that order.
		init((Context) args[0], (String) args[1], (String) args[2]);
	}
	
	@Override
	public void loadConfig(Context ctx, JSONObject ob) throws JSONException {
		super.loadConfig(ctx, ob);
		// The base config is loaded first, and a missing key throws JSONException before init
		// runs.
		init(ctx, ob.getString("Developer ID"), ob.getString("App ID"));
	}

	@Override
	public BannerAdapter createBannerAdapter() {
		return new StartAppBannerAdapter();
	}

	@Override
	public InterstitialAdapter createInterstitialAdapter() {
		return new StartAppInterstitialAdapter();
	}
	
	@Override
	public NetworkAdapter2 getNativeAdapter() {
		// A new native adapter is returned on every call.
		return new StartAppNativeAdapter();
	}

	 /**
	  * A null reason, or one not listed here, maps to UNKNOWN; for example AD_RULES becomes
	  * INTEGRATION and VIDEO_BACK becomes INTERNAL.
	  */
	 static ErrorReason toErrorReason(Ad adObj) {
		ErrorReason reason;

		AdDisplayListener.NotDisplayedReason nativeReason = adObj.getNotDisplayedReason();
		if (nativeReason != null) {
			switch (nativeReason) {
				case NETWORK_PROBLEM:
					reason = ErrorReason.NETWORK;
					break;
				case VIDEO_ERROR:
				case INTERNAL_ERROR:
				case VIDEO_BACK:
					reason = ErrorReason.INTERNAL;
					break;
				case AD_EXPIRED:
					reason = ErrorReason.EXPIRED;
					break;
				case AD_NOT_READY:
				case AD_RULES:
					reason = ErrorReason.INTEGRATION;
					break;
				default:
					reason = ErrorReason.UNKNOWN;
			}
		} else {
			reason = ErrorReason.UNKNOWN;
		}

		return reason;
	}
}
