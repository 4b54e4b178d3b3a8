package com.dalrito.adboost.a;

/**
 * <p>Defines the format of an ad.
 *
 */
public enum AdFormat {
	
	/** When ad type is not known. */
	OTHER(0),
	
	/** Banner ads. */
	BANNER(1),
	
	/** Full screen ads. */
	INTERSTITIAL(2),
	
	/** App wall ads. */
	APP_WALL(3),
	
	/** Video ads. */
	VIDEO(4),
	
	/** Native Ads */
	NATIVE(5);
	
	/**
	 * Codes are explicit, so declaration order does not matter; 0 stands for OTHER.
	 */
	public final int code;
	
	private AdFormat(int code) {
		this.code = code;
	}
}
