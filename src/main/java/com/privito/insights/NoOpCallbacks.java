/*
 * Supplies a do-nothing SdkCallbacks. Lifecycle and pairing hooks have empty bodies, the three
 * factory methods return null, isEnabled reports false and validate accepts everything.
 */
package com.privito.insights;

import com.privito.insights.task.TimedReporter;
import com.privito.insights.trigger.EventListener;
import com.privito.insights.trigger.TriggerReceiver;
import com.privito.insights.trigger.WifiReceiver;

import org.json.JSONObject;

class NoOpCallbacks implements SdkCallbacks {

    @Override
    public void onPair(String code, String refDomain) {
    }

    @Override
    public TriggerReceiver getTrigger(EventListener dispatcher) {
        // No trigger receiver is built here, so the result is null.
        return null;
    }

    @Override
    public TimedReporter getEvent(WifiReceiver receiver) {
        return null;
    }

    @Override
    public TimedReporter getDefaultEvent() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean validate(JSONObject response, int statusCode, int requestType) {
        // Returns true whatever the response body, status code or request type.
        return true;
    }

    @Override
    public void onResume() {
    }

}
