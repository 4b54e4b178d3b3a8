/*
 * A mediation command fixed to the GET_CLIENT_AD step that also carries per-network settings.
 */
package com.privito.sdk.banner;

import java.util.Collections;
import java.util.Map;

public class ClientAdRequest extends MediationCommand {
	protected final Map<String, String> adNetworkSettings;

	public ClientAdRequest(final String mediationToken, final String adNetworkId, final Map<String, String> adNetworkSettings) {
		super(AdRequestStep.GET_CLIENT_AD, mediationToken, adNetworkId);
		// The read-only wrapper is a view, so later changes to the caller's map still show
		// through; a null map throws NullPointerException here.
		this.adNetworkSettings = Collections.unmodifiableMap(adNetworkSettings);
	}

	public Map<String, String> getAdNetworkSettings() {
		return adNetworkSettings;
	}
}
