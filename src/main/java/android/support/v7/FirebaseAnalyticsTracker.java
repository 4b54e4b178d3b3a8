/*
 * Sends ConfirmationEvents to Firebase Analytics and tags the user with type and language
 * properties at construction. Every parameter value is passed as a string, and start and stop do
 * nothing. Errors are written to the app Logger, never thrown.
 */
package android.support.v7;

import android.content.Context;
import android.os.Bundle;

import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Map;

/**
 * Firebase analytics.
 */
public class FirebaseAnalyticsTracker implements AnalyticsIntegration {
    private Context context = null;
    private FirebaseAnalytics firebase;

    public FirebaseAnalyticsTracker(Context context, boolean debug) {
        try {
            this.context = context;
            firebase = FirebaseAnalytics.getInstance(context);

        } catch (Exception ex) {
            Logger.error(context, "Failed to initialize Firebase Analytics", ex);
        }

        // A separate try block, so a failure while setting user properties keeps the Firebase
        // instance obtained above; when that instance is null, the properties are skipped.
        try {
            if (firebase != null) {
                firebase.setUserProperty(ConfirmationEvent.Parameter.USER_TYPE.getName(), AccountUtils.getUserType(context).toString());
                firebase.setUserProperty(ConfirmationEvent.Parameter.USER_LANG.getName(), Preferences.getLanguage(context, true));
            }

        } catch (Exception ex) {
            Logger.error(context, "Failed to set Firebase Analytics UserProperty", ex);
        }
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void track(ConfirmationEvent event) {
        try {
            // Without an event or a Firebase instance nothing is logged.
            if (event != null && firebase != null) {
                Bundle params = new Bundle();
                Map<ConfirmationEvent.Parameter, String> eventParams = event.getParameters();
                if (eventParams != null) {
                    Iterator<Map.Entry<ConfirmationEvent.Parameter, String>> iter = eventParams.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry<ConfirmationEvent.Parameter, String> param = iter.next();
                        ConfirmationEvent.Parameter key = param.getKey();
                        String val = param.getValue();

                        // Every value, including null, is stored with putString, so numeric
                        // parameters reach Firebase as text.
                        params.putString(key.getName(), val);
                    }
                }

                // An event with a null parameter map is still logged, with an empty Bundle.
                firebase.logEvent(event.getLabel(), params);
            }

        } catch (Exception ex) {
            Logger.error(context, ex.getMessage(), ex);
        }

    }


}
