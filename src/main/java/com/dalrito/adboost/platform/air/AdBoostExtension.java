/*
 * Gives each context request a new AdBoostBridge and ignores the context type; initialize and
 * dispose do nothing.
 */
package com.dalrito.adboost.platform.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdBoostExtension implements FREExtension {

	public FREContext createContext(String arg0) {
		return new AdBoostBridge();
	}

	public void dispose() {}

	public void initialize() {}

}
