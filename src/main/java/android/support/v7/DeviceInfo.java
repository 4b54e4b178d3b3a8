/*
 * Collects device details in two groups: a StaticDeviceInfo that is built once and cached for the
 * process, and a new DynamicDeviceInfo built on each getDynamicData call. getStaticData builds its
 * value lazily through createStaticData, so the Context from the first call fixes the user agent,
 * screen size, locale codes and visitor id for every later caller. getDynamicData reads location,
 * connection type, orientation and mobile operator afresh each time. The network and location
 * lookups check permissions first and give UNKNOWN or null when a permission is missing.
 */
package android.support.v7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.privito.sdk.network.MobileNetworkOperatorParams;
import com.privito.sdk.network.VisitorDetectedLocation;
import com.privito.sdk.utils.PrivitoLogger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class DeviceInfo {

	/**
	 * Connection categories from getConnectionType. UNKNOWN covers a missing permission, no active
	 * network, transports other than wifi or mobile, and radio types that are not mapped.
	 */
	public enum NetworkType {
		WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, UNKNOWN
	}

	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT, UNKNOWN
	}

	/**
	 * matches() must cover the whole string, so "US" passes while "U" or "USA" fail.
	 */
	private static final Pattern TWO_LETTER_PATTERN = Pattern.compile("[A-Za-z]{2}");
	/**
	 * Cached result of createStaticData. It is volatile so that a thread seeing it non-null in
	 * getStaticData also sees the fully built object.
	 */
	private static volatile StaticDeviceInfo staticData;
	/**
	 * Written by the main-thread runnable in loadUserAgent and read by the waiting thread. It
	 * keeps its last value between calls.
	 */
	private static String userAgent = "";

	/**
	 * Prefers the advertising id. When that is null, it reuses an id stored under a fixed key in
	 * the default shared preferences, and creates and saves a random UUID the first time, so the
	 * id stays the same across launches. With a null context a new UUID is returned on each call
	 * and nothing is stored.
	 */
	private static String createVisitorId(Context context) {
		String visitorId;
		if (context != null) {
			AdvertisingIdProvider advertisingIdInfoRetriever = new AdvertisingIdProvider(context);
			visitorId = advertisingIdInfoRetriever.getAdvertisingId();
			if (visitorId == null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				visitorId = prefs.getString("com.privito.sdk.android", null);
				if (visitorId == null) {
					visitorId = UUID.randomUUID().toString();
					// apply() writes in the background, so the id is returned before it is on
					// disk.
					prefs.edit().putString("com.privito.sdk.android", visitorId).apply();
				}
			}
		} else {
			visitorId = UUID.randomUUID().toString();
		}
		return visitorId;
	}

	/**
	 * checkCallingOrSelfPermission also grants when an IPC caller holds the permission, not only
	 * this app.
	 */
	public static boolean hasPermission(Context context, String permission) {
		int has = context.checkCallingOrSelfPermission(permission);
		return has == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * A WebView must be created on the main thread, so the read is posted to the main looper while
	 * this thread waits on the latch. If this is called on the main thread itself, the posted
	 * runnable cannot run until this method returns. The wait then times out and the previous
	 * userAgent value, which starts empty, is returned.
	 */
	private static String loadUserAgent(final Context context) {
		final CountDownLatch latch = new CountDownLatch(1);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				userAgent = new WebView(context).getSettings().getUserAgentString();
				latch.countDown();
			}
		});

		try {
			// The boolean from await is ignored, so a timeout looks the same as success. The
			// runnable may still set userAgent later.
			latch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			PrivitoLogger.error(e.getMessage());
		}

		return userAgent;
	}

	/**
	 * Without ACCESS_NETWORK_STATE this reports UNKNOWN and does not query ConnectivityManager.
	 * Otherwise wifi maps to WIFI, and mobile is refined by getMobileNetworkType.
	 */
	private static NetworkType getConnectionType(Context context) {
		NetworkType result;
		if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			result = NetworkType.UNKNOWN;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			result = network == null ? NetworkType.UNKNOWN :
					network.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI :
							network.getType() == ConnectivityManager.TYPE_MOBILE ? getMobileNetworkType(context) :
									NetworkType.UNKNOWN;
		}
		return result;
	}

	/**
	 * GPRS, EDGE, CDMA and 1xRTT map to 2G. UMTS, EVDO 0/A/B, HSDPA, HSUPA, HSPA, EHRPD and HSPAP
	 * map to 3G. LTE maps to 4G. IDEN, unknown and any other code map to UNKNOWN.
	 */
	private static NetworkType getMobileNetworkType(Context context) {
		TelephonyManager mobileConnect = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int currentMobileConnect = mobileConnect.getNetworkType();
		NetworkType result;
		switch (currentMobileConnect) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				result = NetworkType.UNKNOWN;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				result = NetworkType.MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				result = NetworkType.MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				result = NetworkType.MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				result = NetworkType.MOBILE_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				result = NetworkType.UNKNOWN;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				result = NetworkType.MOBILE_4G;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				result = NetworkType.MOBILE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				result = NetworkType.MOBILE_3G;
				break;
			default:
				result = NetworkType.UNKNOWN;
				break;
		}
		return result;
	}

	/**
	 * Configuration values other than landscape or portrait, such as undefined, yield UNKNOWN.
	 */
	private static ScreenOrientation getScreenOrientation(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenOrientation.LANDSCAPE :
				configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenOrientation.PORTRAIT :
						ScreenOrientation.UNKNOWN;
	}

	/**
	 * The code fields stay unset when the operator string is empty. Otherwise the first three
	 * characters become the country code and the rest the network code; for example, "310260"
	 * gives "310" and "260".
	 */
	private static MobileNetworkOperatorParams getNetworkOperatorParams(Context context) {
		MobileNetworkOperatorParams mobileNetworkOperatorParams = new MobileNetworkOperatorParams();

		TelephonyManager mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mobileNetworkOperatorParams.networkOperatorName = mTeleManager.getNetworkOperatorName();

		String networkOperator = mTeleManager.getNetworkOperator();
		if (!networkOperator.isEmpty()) {
			mobileNetworkOperatorParams.mobileCountryCode = networkOperator.substring(0, 3);
			mobileNetworkOperatorParams.mobileNetworkCode = networkOperator.substring(3);
		}

		return mobileNetworkOperatorParams;
	}

	private static VisitorDetectedLocation getVisitorLocation(Context context) {
		VisitorDetectedLocation visitorDetectedLocation = new VisitorDetectedLocation();
		Location location = getLastKnownLocation(context);
		if (location != null) {
			visitorDetectedLocation.latitude = location.getLatitude();
			visitorDetectedLocation.longitude = location.getLongitude();
		}

		return visitorDetectedLocation;
	}

	/**
	 * GPS is used when fine location is granted and GPS is enabled. Otherwise the network provider
	 * is used when coarse location is granted and that provider is enabled. The result is null
	 * when neither applies or the provider has no cached fix.
	 */
	@SuppressLint("MissingPermission")
	public static Location getLastKnownLocation(Context context) {
		Location location = null;
		boolean isAccessFineLocation = hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
		boolean isAccessCoarseLocation = hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
		if (isAccessFineLocation || isAccessCoarseLocation) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				if (isAccessFineLocation && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				} else if (isAccessCoarseLocation && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
		}

		return location;
	}

	/**
	 * Width in pixels of the default display, read through the window service.
	 */
	public static int getDisplayWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Height in pixels of the default display, read the same way as the width.
	 */
	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * The outer check skips locking once the value exists. The check inside the lock stops two
	 * threads from both building it. The context passed on later calls is ignored.
	 */
	public static StaticDeviceInfo getStaticData(Context context) {
		if (staticData == null) {
			synchronized (DeviceInfo.class) {
				if (staticData == null)
					staticData = createStaticData(context);
			}
		}
		return staticData;
	}

	/**
	 * This can block for up to 3 seconds in loadUserAgent. Country and language are each stored
	 * only when they are exactly two letters, so a three-letter language code leaves language
	 * null.
	 */
	private static StaticDeviceInfo createStaticData(Context context) {
		StaticDeviceInfo staticDeviceData = new StaticDeviceInfo();
		staticDeviceData.setUserAgent(loadUserAgent(context));
		staticDeviceData.setScreenWidth(getDisplayWidth(context));
		staticDeviceData.setScreenHeight(getDisplayHeight(context));
		Configuration config = context.getResources().getConfiguration();
		if (config != null && config.locale != null) {
			String country = config.locale.getCountry();
			if (isTwoLetterCode(country)) {
				staticDeviceData.setCountry(country);
			}
			String language = config.locale.getLanguage();
			if (isTwoLetterCode(language)) {
				staticDeviceData.setLanguage(language);
			}
		}
		staticDeviceData.setDeviceId(createVisitorId(context));
		return staticDeviceData;
	}

	/**
	 * Each call returns a new object whose values reflect the moment of the call.
	 */
	public static DynamicDeviceInfo getDynamicData(Context context) {
		DynamicDeviceInfo dynamicData = new DynamicDeviceInfo();
		dynamicData.setLocation(DeviceInfo.getVisitorLocation(context));
		dynamicData.setInternetAccessType(getConnectionType(context));
		dynamicData.setScreenOrientation(getScreenOrientation(context));
		dynamicData.setNetworkParams(getNetworkOperatorParams(context));
		return dynamicData;
	}

	private static boolean isTwoLetterCode(String testedFild) {
		return testedFild != null && TWO_LETTER_PATTERN.matcher(testedFild).matches();
	}

}
