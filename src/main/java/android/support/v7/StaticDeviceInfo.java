/*
 * Holder for the values DeviceInfo.createStaticData computes once and caches. The Build fields are
 * static and read when the class loads, so every instance reports the same OS version,
 * manufacturer and model.
 */
package android.support.v7;

import android.os.Build;

public class StaticDeviceInfo {

	private static final String osVersion = Build.VERSION.RELEASE;
	private static final String manufacturer = Build.MANUFACTURER;
	private static final String model = Build.MODEL;
	private String deviceId;
	/**
	 * Starts empty, and loadUserAgent can also return the empty string after a timeout.
	 */
	private String userAgent = "";
	private int screenWidth;
	private int screenHeight;
	/**
	 * Country and language stay null when the locale value is not a two-letter code.
	 */
	private String country;
	private String language;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	/**
	 * A constant, not read from Build.
	 */
	public String getPlatform() {
		return "ANDROID";
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int width) {
		screenWidth = width;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
