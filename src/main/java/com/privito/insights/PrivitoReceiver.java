/*
 * Receives boot-completed, install-referrer and the SDK's own "ptsdks" broadcasts, and also holds
 * the static entry points used by PrivitoInsights, EventTracker and PrivitoService. Starts from
 * app launch, boot and the referrer all end in dispatchStartEvents. It checks the SDK level and
 * INTERNET permission, runs an UpdateChecker at most every 30 minutes, copies the extras, adds
 * version data and hands them to AlarmScheduler. Event data from EventTracker goes through
 * sendBundle instead, and neither path schedules anything while settings report SUSPENDED. The
 * static fields are per-process state: the shared tracker, the lifecycle callbacks, whether a
 * start succeeded and whether a referrer was handled.
 */
package com.privito.insights;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.privito.insights.store.Log2;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The main entrypoint for gathering data.
 * <br><br>
 * Handles the <code>BOOT_COMPLETED</code> and <code>INSTALL_REFERRER</code> broadcasts and
 * forwards SDK broadcasts to the {@link PrivitoService}.
 */
public class PrivitoReceiver extends BroadcastReceiver {

    // elapsed realtime of the last update check
    private static long lastSyncTime = 0;

    /** Whether the app start has been dispatched. */
    private static boolean started = false;
    /**
     * Created lazily by trackAppStart outside the service process, so getTracker returns null
     * until the first such call.
     */
    private static EventTracker tracker;
    /**
     * Holds the ActivityTracker registered with the Application. It stays null on API below 14 or
     * when no Application is found, and registration is then tried again on every trackAppStart
     * call.
     */
    private static Object lifecycleCallbacks;
    /**
     * Only the first referrer broadcast in this process is processed; later ones return true
     * without dispatching anything.
     */
    private static boolean referrerHandled = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        new InsightsSettings(context, false);
        final String sdkKey = InsightsSettings.getSdkKey();
        // Every broadcast is ignored while the SDK key is null or empty, or when the intent
        // carries no action.
        if (TextUtils.isEmpty(sdkKey)) return;
        if (intent.getAction() == null) return;

        // Boot gives a non-strict start whose bundle carries the DRN flag.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            reportDrnStart(context);
        } else if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            handleInstallReferrer(context, intent);
        } else if (intent.getAction().equals("ptsdks")) {
            // All extras of an SDK broadcast are copied into an explicit intent that starts
            // PrivitoService.
            forwardToService(context, intent);
        }
    }

    private void forwardToService(Context context, Intent intent) {
        Intent service = new Intent(context, PrivitoService.class);
        service.putExtras(intent.getExtras());
        context.startService(service);
    }

    /**
     * These readers return false or null when the intent or bundle is null or the key is absent,
     * so callers need no null checks.
     */
    static boolean hasDrFlag(Intent intent) {
        return (intent != null) && intent.getBooleanExtra("DR", false);
    }

    static boolean isAsFlagSet(Intent intent) {
        return (intent != null) && intent.getBooleanExtra("AS", false);
    }

    public static boolean isDrnSet(Bundle bundle) {
        return (bundle != null) && bundle.getBoolean("DRN", false);
    }

    static String getPcid(Bundle bundle) {
        return (bundle == null) ? null : bundle.getString("PCID");
    }

    static Bundle getFdExtras(Intent intent) {
        return (intent == null) ? null : intent.getBundleExtra("FD");
    }

    /**
     * Tracks the app start. Can be called several times; once the start was dispatched,
     * later calls do nothing. Returns <code>false</code> in the service process.
     */
    static boolean trackAppStart(Context context, boolean strict, String pcid) {
        // The public appStarted methods reach here, so a null context fails fast before any state
        // changes.
        if (context == null) throw new NullPointerException("Null context given");
        // In the service process nothing is set up and false is returned, so tracker stays null
        // there.
        if (PrivitoService.isServiceProcess(context)) return false;

        if (tracker == null)
            tracker = new EventTracker(context);

        if (lifecycleCallbacks == null)
            lifecycleCallbacks = registerLifecycleCallbacks(context);

        // started becomes true only after a successful dispatch. A start refused for an
        // unsupported SDK or a missing permission is therefore tried again on the next call.
        // PrivitoInsights always passes strict false, so a missing INTERNET permission returns
        // false instead of throwing.
        if (!started)
            started = trackStartWithId(context, strict, pcid);

        return started;
    }

    /**
     * When not suspended, the extras are scheduled with a null source. While suspended, the data
     * is not scheduled, yet true is still returned. Any throwable is reported with the SDK key, or
     * null if reading the key fails too, and false is returned.
     */
    static boolean sendBundle(Context context, Bundle extras) {
        try {
            if (!checkPendingState(context))
                AlarmScheduler.schedule(context, null, extras);
            return true;
        } catch (Throwable ex) {
            String sdkKey = null;
            try {
                sdkKey = InsightsSettings.getSdkKey();
            } catch (Throwable ignore) {
            }
            ErrorReporter.report(context, ex, sdkKey, null);
        }
        return false;
    }

    /**
     * Wraps fdExtras under "FD" and dispatches them as a non-strict start.
     */
    static boolean startWithBundle(Context context, Bundle fdExtras) {
        Bundle bundle = new Bundle();
        bundle.putBundle("FD", fdExtras);
        return dispatchStartEvents(context, false, bundle);
    }

    static EventTracker getTracker() {
        return tracker;
    }

    /**
     *
     * @param context An {@link Activity}, {@link Application} or {@link Service}.
     * @return Tracker object if <code>ActivityLifecycleCallbacks</code> are supported and an
     *         application could be found, otherwise <code>null</code>.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static ActivityTracker registerLifecycleCallbacks(Context context) {
        // Stays null unless an Application can be reached from an Activity, Application or Service
        // context on API 14 or higher.
        ActivityTracker result = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Activity act = null;
            Application app = null;

            if (context instanceof Activity) {
                act = (Activity)context;
                app = act.getApplication();
            } else if (context instanceof Application) {
                app = (Application)context;
            } else if (context instanceof Service) {
                app = ((Service)context).getApplication();
            }

            if (app != null) {
                result = new ActivityTracker();
                app.registerActivityLifecycleCallbacks(result);
            }
        }

        return result;
    }

    static void onAppClosed(Context context) {}

    private static boolean canTrack(Context context, boolean strict) {
        return isSupportedSdk() && hasInternetPermission(context, strict);
    }

    /**
     * Accepts API 8 and above, except API levels 11 to 13.
     */
    private static boolean isSupportedSdk() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB_MR1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    private boolean handleInstallReferrer(final Context context, Intent intent) {
        // the install-referrer is handled only once
        if (!referrerHandled) {
            // Set before dispatching, so a failed start does not make a later referrer broadcast
            // be processed.
            referrerHandled = true;

            // send the start event first
            boolean trk = dispatchStartEvents(context, false, new Bundle());

            // track the install-referrer value
            final String action = intent.getStringExtra("referrer");
            // Uses a new EventTracker rather than the shared one, so the referrer is sent even if
            // trackAppStart never ran in this process.
            if (action != null) {
                final EventTracker tracker = new EventTracker(context);
                tracker.sendReferrer(action);
            }

            // re-broadcast when the first matching receiver is this class
            intent.setComponent(null);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> info = pm.queryBroadcastReceivers(intent, 0);
            Iterator<ResolveInfo> iter = info.iterator();
            if (iter.hasNext()) {
                ResolveInfo ai = iter.next();

                if (this.getClass().getName().equals(ai.activityInfo.name))
                    context.sendBroadcast(intent);
            }

            // The result reflects only the start dispatch, not the referrer send or the
            // re-broadcast.
            return trk;
        }

        return true;
    }

    private static boolean reportDrnStart(Context context) {
        Bundle bundle = new Bundle();
        setDrnFlag(bundle);
        return dispatchStartEvents(context, false, bundle);
    }

    /**
     * The AS flag makes PrivitoService mark setup complete and send "__APP_STARTED__". The PCID is
     * stored even when null.
     */
    private static boolean trackStartWithId(Context context, boolean strict, String pcid) {
        Bundle bundle = new Bundle();
        setAsFlag(bundle);
        setPcid(bundle, pcid);
        return dispatchStartEvents(context, strict, bundle);
    }

    private static boolean dispatchStartEvents(Context context, boolean strict, Bundle extras) {
        if (!canTrack(context, strict)) return false;

        ReferrerSource as = null;
        String sdkKey = null;

        try {
            sdkKey = InsightsSettings.getSdkKey();

            // run the update check at most every half hour
            long stime = SystemClock.elapsedRealtime();
            // Example: with lastSyncTime 0, a call 1,000,000 ms after boot skips the check, and a
            // call at 2,000,000 ms runs it and stores that time. The next check then needs more
            // than 3,800,000 ms.
            if (stime - lastSyncTime > 30 * 60 * 1000) {
                lastSyncTime = stime;
                UpdateChecker t = new UpdateChecker(context);
                t.start();
            }

            // The copy keeps the version data and DR flag out of the caller's bundle.
            Bundle clone = new Bundle();
            clone.putAll(extras);

            VersionStore.putVersion(context, clone);

            // Once a START alarm exists, the copy is scheduled with a null source, or dropped
            // while suspended while still returning true. The first start instead gets the DR flag
            // and the START source, and PrivitoService reads that flag for the worker.
            if (AlarmScheduler.isScheduled(context, ReferrerSource.START)) {
                if (checkPendingState(context)) return true;
            } else {
                setDrFlag(clone);
                as = ReferrerSource.START;
            }
            AlarmScheduler.schedule(context, as, clone);
            return true;
        } catch (Throwable ex) {
            // Any failure is reported with the PCID from the original extras, and the start counts
            // as not dispatched.
            ex.printStackTrace();
            ErrorReporter.report(context, ex, sdkKey, getPcid(extras));
        }
        return false;
    }

    private static boolean checkPendingState(Context context) {
        InsightsSettings settings = new InsightsSettings(context, false);
        // While suspended, the end date is logged and true is returned, so callers skip
        // scheduling.
        if (settings.getState() == SdkStatus.SUSPENDED) {
            Date d = new Date(settings.getSuspendUntil());
            Log2.info(453, 454, d);
            return true;
        }
        return false;
    }

    private static boolean hasInternetPermission(Context context, boolean exc) {
        boolean hasPermission = context.getPackageManager().checkPermission(
                Manifest.permission.INTERNET, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            // Only strict callers get an exception; the others get false.
            if (exc)
                throw new SecurityException("Missing mandatory INTERNET permission");
            return false;
        }

        return true;
    }

    /**
     * These keys must match the readers above and those used by PrivitoService.
     */
    private static void setDrFlag(Bundle bundle) {
        bundle.putBoolean("DR", true);
    }

    private static void setDrnFlag(Bundle bundle) {
        bundle.putBoolean("DRN", true);
    }

    private static void setAsFlag(Bundle bundle) {
        bundle.putBoolean("AS", true);
    }

    private static void setPcid(Bundle bundle, String uid) {
        bundle.putString("PCID", uid);
    }

}
