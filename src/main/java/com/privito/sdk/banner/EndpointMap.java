/*
 * Process-wide singleton that stores an endpoint URL per ad place id, plus a static handshake URL
 * that starts as ENDPOINT. Endpoint URLs are kept with a trailing slash and the handshake URL
 * without one.
 */
package com.privito.sdk.banner;

import com.privito.sdk.utils.PrivitoLogger;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EndpointMap {
	public static final String ENDPOINT = "https://api.adserver.example";
	private static final EndpointMap INSTANCE = new EndpointMap();
	private static String handshakeURL = ENDPOINT;
	private final Map<String, String> endpointMap = new ConcurrentHashMap<>();

	private EndpointMap() {

	}

	public static EndpointMap getInstance() {
		return INSTANCE;
	}

	public static String getHandshakeUrl() {
		return handshakeURL;
	}

	/**
	 * Writes the static field through reflection; a null url throws NullPointerException, and just
	 * one trailing slash is stripped.
	 */
	public static void setHandshakeUrl(String url) throws NoSuchFieldException, IllegalAccessException {
		Field field = EndpointMap.class.getDeclaredField("handshakeURL");
		field.setAccessible(true);
		field.set(null, url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
	}

	public void putEndpoint(String adPlaceId, String url) {
		// ConcurrentHashMap rejects null keys and values, so nulls are logged and skipped instead
		// of throwing.
		if (adPlaceId != null && url != null) {
			// adding the last slash for URL correctness
			endpointMap.put(adPlaceId, url.endsWith("/") ? url : url + "/");
		} else {
			PrivitoLogger.debug("Not correct values for endpoint");
		}
	}

	public String getEndpoint(String adPlaceId) {
		// Unknown ids give null; a null id throws NullPointerException from ConcurrentHashMap.
		return endpointMap.containsKey(adPlaceId) ? endpointMap.get(adPlaceId) : null;
	}
}
