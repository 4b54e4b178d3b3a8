package com.dalrito.adboost.a;

/**
 * <p>Defines the type of event corresponding to each ad.
 *
 */
public enum EventType {
	
	/** The display of the ad. */
	IMPRESSION(1),
	
	/** The failure of an ad. */
	FAIL(2),
	
	/** The user interaction with the ad. */
	CLICK(3),
	
	/** The request for an ad. */
	REQUEST(4),
	
	/** The ad fill. */
	FILL(5),
	
	/** The ad has been attached. */
	ATTACH(6),
	
	/** The mediation request. */
	MEDIATION_REQUEST(7),
	
	/** The video finished. */
	VIDEO_FINISHED(8);
	
	/**
	 * Codes are explicit, so reordering the constants does not change them. They start at 1, so 0
	 * is never an event code.
	 */
	public final int code;
	
	private EventType(int code) {
		this.code = code;
	}
}
