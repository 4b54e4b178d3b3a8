/*
 * Keeps one process-wide tracker that records the order of visited screens and forwards events to
 * Firebase, Facebook and Amazon integrations. getInstance must be called first to create it.
 * trackScreen and setMethod store state that track reads later. track adds common parameters
 * (user, language, screen, method, cloud, split groups, APK hash, and prices for known SKUs)
 * directly into the event's own map. It then passes that same event to each integration, which
 * reads the enriched map.
 */
package android.support.v7;

import android.content.Context;
import android.support.v7.ConfirmationEvent.Parameter;
import android.text.TextUtils;

import com.fenrarel.dumpster.preferences.Preferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tracks screens & events for analytics purposes.
 */
public class Analytics {

    /**
     * Created lazily by getInstance and shared by every caller, since nothing shown resets it.
     */
    private static Analytics instance = null;

    // The list of integrations that this analytic class is utilizing.
    private List<AnalyticsIntegration> integrations;

    // Stack of visited screens. Order of visited screens.
    private LinkedList<String> screenStack;

    // Debug flag passed to the integrations.
    private boolean debug = false;

    private Context context;

    // Used to identify how this event happened.
    private String method;


    /**
     * The integrations are built once here with debug still false, because nothing sets that field
     * before this point. Their list order decides the order in which start, stop and track reach
     * them.
     */
    private Analytics(Context context) {
        screenStack = new LinkedList<String>();
        this.context = context;

        integrations = new ArrayList<AnalyticsIntegration>();
        integrations.add(new FirebaseAnalyticsTracker(context, debug));
        integrations.add(new FacebookAnalyticsTracker(context, debug));
        integrations.add(new AmazonAnalyticsIntegration(context, debug));
    }

    public static Analytics getInstance(Context context) {
        if (instance == null) {
            // The null check runs only while no instance exists. Once one is created, any context,
            // including null, just returns the existing instance.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }

            // The second check under the lock stops two threads that both saw null from building
            // two instances. The application context is stored so that no Activity is held.
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Tracks that a screen has been viewed.
     *
     * @param screenName the screen (fragment/activity) to track.
     * @return this instance for further customizing.
     */
    public Analytics trackScreen(String screenName) {
        // Consecutive repeats are collapsed: tracking Home, Home, Settings leaves [Home,
        // Settings], while Home, Settings, Home leaves three entries.
        if (screenStack.isEmpty()) {
            screenStack.add(screenName);
        } else if (!TextUtils.equals(screenName, screenStack.getLast())) {
            screenStack.add(screenName);
        }

        // Returns the singleton rather than this; they are the same object when the tracker was
        // obtained through getInstance.
        return instance;
    }


    /**
     * The method persists until changed and is attached to every later event that lacks METHOD,
     * provided it is non-empty.
     */
    public Analytics setMethod(String method) {
        this.method = method;

        return instance;
    }

    public void start() {
        if (integrations != null) {
            for (AnalyticsIntegration integration : integrations) {
                integration.start();
            }
        }
    }

    public void stop() {
        if (integrations != null) {
            for (AnalyticsIntegration integration : integrations) {
                integration.stop();
            }
        }
    }

    /**
     * Tracks a confirm event in the analytics system.
     *
     * @param event the event to track.
     */
    public void track(ConfirmationEvent event) {
        // Parameters are written into the event's own map, so the integrations below see them.
        // Most steps only fill keys the caller left unset.
        if (integrations != null && event != null) {

            Map<Parameter, String> parameters = event.getParameters();

            if (parameters != null && !parameters.containsKey(Parameter.USER_TYPE)) {
                parameters.put(Parameter.USER_TYPE, AccountUtils.getUserType(context).toString());
            }

            if (parameters != null && !parameters.containsKey(Parameter.USER_LANG)) {
                parameters.put(Parameter.USER_LANG, Preferences.getLanguage(context, true));
            }

            if (parameters != null && !parameters.containsKey(Parameter.USER_ID)) {
                parameters.put(Parameter.USER_ID, AccountUtils.getUserId(context, Preferences.getAccountName(context)));
            }

            if (parameters != null && !parameters.containsKey(Parameter.USER_AUTH)) {
                if (!TextUtils.isEmpty(Preferences.getAccountName(context))) {
                    parameters.put(Parameter.USER_AUTH, "1");
                } else {
                    parameters.put(Parameter.USER_AUTH, "0");
                }

            }

            if (parameters != null && !parameters.containsKey(Parameter.SCREEN_NAME)) {
                String screenName = screenStack.peekLast();
                // For a purchase, the second-to-last screen is used: with [Home, Store, Checkout]
                // the name is Store. With fewer than two entries, peekLast is kept, which is null
                // for an empty stack, so no name is added.
                if (ConfirmationEvent.EventType.PURCHASE.getEventName().equals(event.getLabel())
                        && screenStack.size() >= 2) {
                    screenName = screenStack.get(screenStack.size() - 2);
                }
                if (!TextUtils.isEmpty(screenName)) {
                    parameters.put(Parameter.SCREEN_NAME, screenName);
                }
            }

            if (parameters != null && !parameters.containsKey(Parameter.METHOD) && !TextUtils.isEmpty(this.method)) {
                parameters.put(Parameter.METHOD, this.method);
            }

            if (parameters != null && !parameters.containsKey(Parameter.CLOUD)) {
                if (Preferences.isCloudEnabled(context)) {
                    parameters.put(Parameter.CLOUD, "1");
                } else {
                    parameters.put(Parameter.CLOUD, "0");
                }
            }

            // Split groups overwrite any values the caller set, and only the first five map to
            // keys; a sixth or later group is ignored.
            String[] splitGroups = RemoteConfig.getSplitGroups();
            if (splitGroups != null) {
                for (int i = 0; i < splitGroups.length; i++) {
                    switch (i) {
                        case 0:
                            parameters.put(Parameter.SPLIT_GROUP_1, splitGroups[0]);
                            break;
                        case 1:
                            parameters.put(Parameter.SPLIT_GROUP_2, splitGroups[1]);
                            break;
                        case 2:
                            parameters.put(Parameter.SPLIT_GROUP_3, splitGroups[2]);
                            break;
                        case 3:
                            parameters.put(Parameter.SPLIT_GROUP_4, splitGroups[3]);
                            break;
                        case 4:
                            parameters.put(Parameter.SPLIT_GROUP_5, splitGroups[4]);
                            break;
                        default:
                            break;
                    }
                }
            }
            if (parameters != null && !parameters.containsKey(Parameter.APK_HASH)) {
                parameters.put(Parameter.APK_HASH, AccountUtils.getApkHash(context));
            }

            // Attach the USD price of known SKUs to purchase-related events.
            if ((ConfirmationEvent.EventType.PURCHASE.getEventName().equals(event.getLabel())
                    || ConfirmationEvent.EventType.OPEN_PAYMENT_PAGE.getEventName().equals(event.getLabel()))
                    && parameters != null) {
                // A missing or unlisted SKU leaves PRICE and CURRENCY untouched, while a listed
                // SKU overwrites both.
                String sku = parameters.get(Parameter.SKU);
                if ("dumpster_premium_v2_monthly".equals(sku)) {
                    parameters.put(Parameter.PRICE, "2.99");
                    parameters.put(Parameter.CURRENCY, "USD");
                } else if ("dumpster_premium_v2_yearly".equals(sku)) {
                    parameters.put(Parameter.PRICE, "29.95");
                    parameters.put(Parameter.CURRENCY, "USD");
                } else if ("dumpster_premium_special_v2_monthly".equals(sku)) {
                    parameters.put(Parameter.PRICE, "1.99");
                    parameters.put(Parameter.CURRENCY, "USD");
                } else if ("dumpster_premium_special_v2_yearly".equals(sku)) {
                    parameters.put(Parameter.PRICE, "19.95");
                    parameters.put(Parameter.CURRENCY, "USD");
                }
            }

            // Each integration receives the same enriched event object, in the order added in the
            // constructor.
            for (AnalyticsIntegration banana : integrations) {
                banana.track(event);
            }
        }
    }

}
