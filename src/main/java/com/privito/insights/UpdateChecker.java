package com.privito.insights;

import android.content.Context;
import android.text.TextUtils;

import com.privito.insights.store.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the SDK's remote settings from the collection server ({@code <server>/config}) and
 * applies them: "settings" (setting id to value) to both settings instances, "suspend_until" (a
 * time in ms) to the SDK's state.
 */
public class UpdateChecker extends Thread {

    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        try {
            String server = ProcessDataSender.serverUrl(context);
            if (TextUtils.isEmpty(server)) return;
            String body = ProcessDataSender.get(server + "/config?key=" + InsightsSettings.getSdkKey());
            if (body == null) return;
            apply(context, new JSONObject(body));
        } catch (JSONException e) {
            ErrorReporter.report(70, e);
        } catch (StorageException e) {
            ErrorReporter.report(70, e);
        }
    }

    static void apply(Context context, JSONObject response) throws StorageException {
        JSONObject settings = response.optJSONObject("settings");
        if (settings != null) {
            SdkConfig.getInstance(false).applyRemoteValues(settings);
            SdkConfig.getInstance(true).applyRemoteValues(settings);
        }
        new InsightsSettings(context, false).suspendUntil(response.optLong("suspend_until", 0L));
    }
}
