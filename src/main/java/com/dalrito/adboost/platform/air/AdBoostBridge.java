/*
 * Exposes the ad wrapper to Adobe AIR as native-extension functions that take a context and
 * FREObject arguments and return an FREObject or null. appStarted must run first, because it
 * creates the wrapper in api that the other methods use. Listeners are built with the prefix
 * "Interstitial" or "Banner", so events reach ActionScript with names such as "Banner.adReceived".
 * Checked FRE exceptions are rethrown wrapped in RuntimeException.
 */
package com.dalrito.adboost.platform.air;

import com.dalrito.adboost.platform.SimplifiedAPI;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class AdBoostBridge extends SimpleFREContext {
	SimplifiedAPI api;

	public FREObject appStarted(FREContext ctx, FREObject[] vals) {
		try {
			// Each call creates a new wrapper, and banners tracked by an earlier one are no longer
			// reachable from here.
			api = new SimplifiedAPI(ctx.getActivity());
			return null;
		} catch (IllegalStateException e) {
			throw new RuntimeException(e);
		}
	}

	public FREObject loadInterstitial(FREContext ctx, FREObject[] vals) {
		api.loadInterstitial(new AirListenerAdapter(ctx, "Interstitial"));
		return null;
	}

	public FREObject showInterstitial(FREContext ctx, FREObject[] vals) {
		try {
			// This is the toggle's new state, boxed as an AIR Boolean.
			return FREObject.newObject(api.showInterstitial());
		} catch (FREWrongThreadException e) {
			throw new RuntimeException(e);
		}
	}

	public FREObject addBanner(FREContext ctx, FREObject[] vals) {
		try {
			// vals[0] must hold the integer banner id, or getAsInt throws a mismatch exception
			// that is wrapped below.
			int bannerId = vals[0].getAsInt();
			api.addBanner(bannerId, new AirListenerAdapter(ctx, "Banner"));
			return null;
		} catch (IllegalStateException e) {
			throw new RuntimeException(e);
		} catch (FRETypeMismatchException e) {
			throw new RuntimeException(e);
		} catch (FREInvalidObjectException e) {
			throw new RuntimeException(e);
		} catch (FREWrongThreadException e) {
			throw new RuntimeException(e);
		}
	}

	public FREObject removeBanner(FREContext ctx, FREObject[] vals) {
		try {
			int bannerId = vals[0].getAsInt();
			api.removeBanner(bannerId);
			return null;
		} catch (IllegalStateException e) {
			throw new RuntimeException(e);
		} catch (FRETypeMismatchException e) {
			throw new RuntimeException(e);
		} catch (FREInvalidObjectException e) {
			throw new RuntimeException(e);
		} catch (FREWrongThreadException e) {
			throw new RuntimeException(e);
		}
	}
	
	public FREObject enableTestMode(FREContext ctx, FREObject[] vals) {
		api.enableTestMode();
		return null;
	}
}
