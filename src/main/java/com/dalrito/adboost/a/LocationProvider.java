/*
 * Process-wide holder of the system LocationManager that returns the last cached fix, choosing the
 * provider by which location permission the app holds. init must run before getInstance, which
 * otherwise returns null, and only the first init call creates the instance.
 */
package com.dalrito.adboost.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * <p> Helps fetch the last known location. A singleton.
 *
 */
public class LocationProvider {

	private static LocationProvider instance;

	private final LocationManager locationManager;

	private Context context;
	
	public static void init(Context context) {
		if(instance == null) {
			instance = new LocationProvider(context);
		}
	}

	public static LocationProvider getInstance() {
		return instance;
	}

	protected LocationProvider(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.context = context;
	}

	public Location getLastLocation() {
		Location location = null;
		
		// Fine permission takes priority and reads the GPS provider; with only coarse permission
		// the network provider is read; with neither, null is returned and the manager is never
		// called.
		if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {
			// getLastKnownLocation can itself return null when the provider has no cached fix.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		return location;
	}
}
