/*
 * Sends app events to Amazon Mobile Analytics. The constructor obtains a MobileAnalyticsManager,
 * and start, stop and track each do nothing when that manager is null. track turns a
 * ConfirmationEvent into an AnalyticsEvent named by its label. It maps each parameter to a metric
 * or an attribute according to Parameter.isNumeric, then records the event through the event
 * client.
 */
package android.support.v7;

import android.content.Context;
import android.support.v7.ConfirmationEvent.Parameter;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import com.fenrarel.dumpster.logger.Logger;

import java.util.Map;

/**
 * @see AnalyticsIntegration
 */
public class AmazonAnalyticsIntegration implements AnalyticsIntegration {

    private Context context = null;

    private MobileAnalyticsManager analyticsManager = null;

    public AmazonAnalyticsIntegration(Context context, boolean debug) {
        super();
        try {
            this.context = context;
            analyticsManager = MobileAnalyticsManager.getOrCreateInstance(
                    context,
                    "YOUR_MOBILE_ANALYTICS_APP_ID", //Amazon Mobile Analytics App ID
                    "YOUR_COGNITO_IDENTITY_POOL_ID" //Amazon Cognito Identity Pool ID
            );
        } catch (Exception ex) {
            // If setup fails, analyticsManager stays null, so every later call on this instance is
            // skipped rather than failing.
            Logger.error(context,
                    "Failed to initialize Amazon Mobile Analytics",
                    ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().pauseSession();
            analyticsManager.getEventClient().submitEvents();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().resumeSession();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void track(ConfirmationEvent event) {
        try {
            if (event != null && analyticsManager != null) {
                AnalyticsEvent eventObject = analyticsManager.getEventClient().createEvent(event.getLabel());

                Map<Parameter, String> attributes = event.getParameters();

                if(attributes != null) {
                    for (Map.Entry<Parameter, String> attribute : attributes.entrySet()) {
                        Parameter key = attribute.getKey();
                        String value = attribute.getValue();

                        // Numeric parameters become metrics parsed with Double.valueOf, so "12" is
                        // sent as 12.0, while "12 files" throws NumberFormatException and only
                        // that parameter is dropped. A null value throws NullPointerException
                        // instead, which reaches the outer catch, so the whole event goes
                        // unrecorded.
                        if(key.isNumeric()) {
                            try {
                                eventObject.addMetric(key.getName(), Double.valueOf(value));
                            } catch(NumberFormatException e) {
                                // N/A: Could not parse into a number value. Skip this parameter.
                            }
                        } else {
                            eventObject.addAttribute(key.getName(), value);
                        }
                    }
                }

                // Send the event to Amazon
                analyticsManager.getEventClient().recordEvent(eventObject);
            }
        } catch (Exception ex) {
            // Any failure while building or recording the event is logged here instead of
            // propagating to the caller.
            Logger.error(context, ex.getMessage(), ex);
        }
    }

}
