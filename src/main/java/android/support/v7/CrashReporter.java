/*
 * Sets up Crashlytics crash reporting and feeds it context. initCrashlytics registers the kit and
 * attaches the first device account and two custom keys. logError sends a message and throwable to
 * the crash log, and recordLastAction keeps the three latest actions as custom keys. Each method
 * catches its own exceptions, so a reporting failure does not reach the caller.
 */
package android.support.v7;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrarel.dumpster.logger.Logger;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class CrashReporter {

    /**
     * Capacity 3, oldest entry first; recordLastAction polls it down before each add.
     */
    private static Queue<String> recentActions = new LinkedBlockingQueue<String>(3);

    public static void initCrashlytics(Context context) {

        Logger.debug(context, "initializing crash report service");
        try {
            Fabric fabric = new Fabric.Builder(context).kits(new Kit[]{new Crashlytics()}).debuggable(false).build();
            Fabric.with(fabric);
        } catch (Exception e) {
            Log.e("Dumpster", e.getMessage(), e);
        }

        // Each setup step has its own try block, so one failing step still lets the others run;
        // the first account is used only when it exists and is non-empty.
        try {
            String[] accounts = AccountUtils.getAccounts(context);
            if (accounts != null && (accounts.length > 0) && (!TextUtils.isEmpty(accounts[0]))) {

                Crashlytics.getInstance().core.setUserEmail(accounts[0]);
            }
        } catch (Exception e) {
            Log.e("Dumpster", e.getMessage(), e);
        }

        try {
            Crashlytics.setString("apk_hash", AccountUtils.getApkHash(context));
            Crashlytics.setString("user_type", UiHelper.describeAccount(context));
        } catch (Exception e) {
            // Unlike the earlier blocks, which write only to the Android log, this failure is
            // reported through Crashlytics itself.
            logError("Error setting Crashlytics custom key", e);
        }
    }

    public static void logError(String msg, Throwable t) {

        try {
            Crashlytics.getInstance().core.log(msg);
            Crashlytics.getInstance().core.logException(t);
        } catch (Exception e) {
            Log.e("Dumpster", e.getMessage(), e);
        }
    }

    public static void recordLastAction(String action) {

        try {
            //keep only last 3 actions
            while (recentActions.size() >= 3) {

                recentActions.poll();
            }

            recentActions.add(action);
            int i = 1;
            // Keys are numbered from the oldest entry: after actions A, B, C, D the queue holds B,
            // C, D, giving last_actions_1=B, last_actions_2=C and last_actions_3=D.
            for (String currentAction : recentActions) {

                Crashlytics.setString("last_actions_" + i, currentAction);
                i++;
            }
        } catch (Exception e) {
            logError("Error setting Crashlytics custom key", e);
        }
    }
}
