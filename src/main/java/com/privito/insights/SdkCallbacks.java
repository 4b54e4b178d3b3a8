package com.privito.insights;

import com.privito.insights.task.TimedReporter;
import com.privito.insights.trigger.EventListener;
import com.privito.insights.trigger.TriggerReceiver;
import com.privito.insights.trigger.WifiReceiver;

import org.json.JSONObject;

interface SdkCallbacks {

    void onPair(String code, String refDomain);

    TriggerReceiver getTrigger(EventListener dispatcher);

    TimedReporter getEvent(WifiReceiver receiver);

    TimedReporter getDefaultEvent();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    boolean isEnabled();

    boolean validate(JSONObject response, int statusCode, int requestType);
}
