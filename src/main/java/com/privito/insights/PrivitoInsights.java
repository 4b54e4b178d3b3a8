package com.privito.insights;

import android.content.Context;

/**
 * Entrypoint for initializing the <i>PriviTo Insights</i> SDK.
 *
 * The app needs the <code>INTERNET</code> permission, otherwise no <i>session</i> is tracked.
 */
public class PrivitoInsights {

    /**
     * Starts a new <i>session</i> for this user.
     *
     * Once a start has succeeded, later calls do not start it again.
     *
     * @return <code>true</code> when the session is started or was started
     * @param context The context needs to be provided, as it may or may not be an activity.
     */
    public static boolean appStarted(Context context) {
        return appStarted(context, null);
    }

    /**
     * Starts a new <i>session</i> for this user.
     *
     * Once a start has succeeded, later calls do not start it again.
     *
     * @return <code>true</code> when the session is started or was started
     * @param context The context needs to be provided, as it may or may not be an activity.
     * @param pcid A persistent customer id, may be <code>null</code>.
     */
    public static boolean appStarted(Context context, String pcid) {
        return PrivitoReceiver.trackAppStart(context, false, pcid);
    }

    /**
     * Marks the most recent session as closed. This is currently just a stub method.
     *
     * @param context Must not be <code>null</code>.
     */
    public static void appClosed(Context context) {
        if (context == null) throw new NullPointerException("Null context given");
        PrivitoReceiver.onAppClosed(context);
    }

    /**
     * Returns the singleton that provides methods for event tracking.
     *
     * @return The tracker instance, or <code>null</code> before a session was started.
     */
    public static EventTracker getEventTracker() {
        return PrivitoReceiver.getTracker();
    }

}
