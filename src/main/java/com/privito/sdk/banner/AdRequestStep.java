/*
 * Names the steps of an ad request and maps strings back to them.
 */
package com.privito.sdk.banner;

public enum AdRequestStep {
	GET_CLIENT_AD,
	GET_SERVER_AD,
	SHOW_AD,
	UNKNOWN;

	public static AdRequestStep parse(final String value) {
		for (AdRequestStep item : values()) {
			if (item.name().equalsIgnoreCase(value)) {
				return item;
			}
		}
		// No case-insensitive match, null input included, gives null rather than UNKNOWN.
		return null;
	}
}
