/*
 * Forwards ad callbacks to AIR as status events, using the prefix, a dot and the callback name as
 * the event code. The level is empty except for adFailed, which carries the Arrays.toString text
 * of the errors array. The context is held weakly so this listener does not keep it reachable, and
 * once it is collected each event is dropped without notice.
 */
package com.dalrito.adboost.platform.air;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.IAdListener;
import com.adobe.fre.FREContext;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class AirListenerAdapter implements IAdListener {

	private WeakReference<FREContext> _ctxRef;
	private String _prefix;
	
	public AirListenerAdapter(FREContext ctx, String eventName) {
		_ctxRef = new WeakReference<FREContext>(ctx);
		_prefix = eventName;
	}
	
	@Override
	public void adReceived() {
		FREContext ctx = _ctxRef.get();
		if(ctx != null) ctx.dispatchStatusEventAsync(_prefix + ".adReceived", "");
	}

	@Override
	public void adFailed(AdError[] errors) {
		FREContext ctx = _ctxRef.get();
		if(ctx != null) ctx.dispatchStatusEventAsync(_prefix + ".adFailed", Arrays.toString(errors));
	}

	@Override
	public void adShown() {
		FREContext ctx = _ctxRef.get();
		if(ctx != null) ctx.dispatchStatusEventAsync(_prefix + ".adShown", "");
	}

	@Override
	public void adClicked() {
		FREContext ctx = _ctxRef.get();
		if(ctx != null) ctx.dispatchStatusEventAsync(_prefix + ".adClicked", "");
	}

	@Override
	public void adDismissed() {
		FREContext ctx = _ctxRef.get();
		if(ctx != null) ctx.dispatchStatusEventAsync(_prefix + ".adDismissed", "");
	}
}
