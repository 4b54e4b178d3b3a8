/*
 * Sends ConfirmationEvents to Facebook app events. The constructor initializes the SDK, creates
 * the event logger and turns on debug logging when asked. track turns each event's parameters into
 * a Bundle and logs it under the event label. Every failure is caught and written to the app
 * Logger rather than thrown.
 */
package android.support.v7;

import android.content.Context;
import android.os.Bundle;

import com.fenrarel.dumpster.logger.Logger;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;
import java.util.Map;

/**
 * Facebook analytics for apps.
 */
public class FacebookAnalyticsTracker implements AnalyticsIntegration {
    private Context context = null;
    private AppEventsLogger logger = null;

    /**
     * Create a new instance of {@link FacebookAnalyticsTracker}.
     *
     * @param context the application context.
     */
    public FacebookAnalyticsTracker(Context context, boolean debug) {
        // Any exception during setup is logged and swallowed, leaving logger null; a later track
        // call then fails at logEvent, and track's own catch logs that exception.
        try {
            this.context = context;
            FacebookSdk.sdkInitialize(context);
            logger = AppEventsLogger.newLogger(context);

            if (debug) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

            }

        } catch (Exception ex) {
            Logger.error(context, "Failed to initialize Facebook Analytics for Apps", ex);
        }
    }

    @Override
    public void start() {
        AppEventsLogger.deactivateApp(context);
    }

    @Override
    public void stop() {
        AppEventsLogger.activateApp(context);
    }

    @Override
    public void track(ConfirmationEvent event) {
        try {
            if (event != null) {
                Bundle bundle = new Bundle();
                Map<ConfirmationEvent.Parameter, String> params = event.getParameters();
                if (params != null) {
                    Iterator<Map.Entry<ConfirmationEvent.Parameter, String>> iter = params.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry<ConfirmationEvent.Parameter, String> param = iter.next();
                        ConfirmationEvent.Parameter key = param.getKey();
                        String value = param.getValue();
                        // Numeric parameters are parsed to int: a value of "42" becomes putInt 42,
                        // while "4.2", "abc" or null throw NumberFormatException and only that
                        // parameter is left out.
                        if (key.isNumeric()) {
                            // non-numeric values of numeric parameters are skipped
                            try {
                                bundle.putInt(key.getName(), Integer.valueOf(value));
                            } catch (NumberFormatException ex) {
                                continue;
                            }
                        } else {
                            bundle.putString(key.getName(), value);
                        }
                    }
                }

                // The event is still logged when it has no parameters or a null map, with an empty
                // Bundle.
                logger.logEvent(event.getLabel(), bundle);
            }

        } catch (Exception ex) {
            Logger.error(context, ex.getMessage(), ex);
        }
    }


}
