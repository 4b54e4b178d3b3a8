/*
 * Turns ad event intents into JSON records stored in AdDatabase, and serves them back through the
 * EventCollector hooks for reading and clearing. collect rejects an intent that lacks an event
 * type or an ad format. It then copies the timestamp, app name, optional byte id and two boolean
 * flags into one object, tagged with the same version string that getVersion returns.
 */
package com.dalrito.adboost.a;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.dalrito.sdk.EventCollector;
import com.dalrito.sdk.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Stores ad events received as intents.
 *
 */
public class AdEventReceiver extends EventCollector {
	
	public AdEventReceiver(Context context) {
		super(context);
	}

	@Override
	public void collect(Intent intent) {
		// -1 marks a missing extra for both required codes, and an intent missing either one is
		// logged and not stored.
		int eventType = intent.getIntExtra("RT", -1);
		if (eventType == -1) {
			Logger2.e(266, 268, new Object[0]);
			return;
		}
		int adFormat = intent.getIntExtra("AT", -1);
		if (adFormat == -1) {
			Logger2.e(266, 278, new Object[0]);
			return;
		}

		try {
			JSONObject eventObject = new JSONObject();
			eventObject.put("[279]", "1.6.20");
			
			// A missing timestamp is stored as 0 instead of being rejected.
			long timestamp = intent.getLongExtra("TS", 0);
			eventObject.put("[270]", timestamp);
			
			eventObject.put("[271]", eventType);
			
			String appName = intent.getStringExtra("AN");
			eventObject.put("[272]", appName);
			
			byte[] suid = intent.getByteArrayExtra("AD");
			if(suid != null) {
				// NO_WRAP keeps the Base64 text on one line with no trailing newline.
				eventObject.put("[273]", new String(Base64.encode(suid, Base64.NO_WRAP)));
			}
			
			// pack the bools into a bit set
			int otherBits = 0;
			// Bit 0 carries AU and bit 1 carries GU, so AU true with GU false gives 1, and both
			// true gives 3.
			otherBits |= (intent.getBooleanExtra("AU", false) ? 0x01 : 0x00);
			otherBits |= (intent.getBooleanExtra("GU", false) ? 0x02 : 0x00);
			eventObject.put("[274]", otherBits);
			
			eventObject.put("[277]", adFormat);

			AdDatabase.getInstance(context).saveAd(eventObject);

		} catch (JSONException e) {
			Logger2.e(266, e, 269, new Object[0]);
		}
	}
	
	@Override
	public JSONArray getEvents() {
		return AdDatabase.getInstance(context).queryAll();
	}
	
	@Override
	public void clearEvents() {
		AdDatabase.getInstance(context).clear();
	}

	@Override
	public String getVersion() {
		return "1.6.20";
	}
}
