/*
 * Static helpers read the clock, an app's label and version, battery state, and signs of root
 * access on the device.
 */
package com.privito.insights;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Utility class to access system information.
 */
public class SystemUtils {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String currentTimestamp() {
        long curMillis = System.currentTimeMillis();
        // Adding 1000 and dropping the first digit pads milliseconds to three digits, e.g. 5007 ms
        // gives "5.007".
        return Long.toString(curMillis / 1000L) + '.' + Long.toString(1000L + curMillis % 1000L).substring(1);
    }

    public static String getAppVersionLabel(PackageManager pm, PackageInfo pi) {
        return pm.getApplicationLabel(pi.applicationInfo).toString() + " " + pi.versionName;
    }

    public static Intent getBatteryIntent(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without keeping a listener.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    public static int getBatteryLevel(Intent batteryIntent) {
        int level = batteryIntent.getIntExtra("level", 1);
        int scale = batteryIntent.getIntExtra("scale", 1);
        // Missing extras default to 1, so both absent yield 100; -1 in either returns -1. E.g.
        // level 37 and scale 50 give 74.
        return level != -1 && scale != -1 ? level * 100 / scale : -1;
    }

    /**
     * Checks in order the test-keys build tag, a Superuser.apk file, then whether any "which su"
     * command exits with status 0; the first hit returns true.
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        } else {
            try {
                if ((new File("/system/app/Superuser.apk")).exists()) {
                    return true;
                }
            } catch (Throwable ignored) {
                // ignore exception
            }

            return canExecute("/system/xbin/which su") || canExecute("/system/bin/which su") || canExecute("which su");
        }
    }

    /**
     * True only when the command runs and exits with code 0; any Throwable gives false, and a
     * started process is destroyed in the finally block.
     */
    private static boolean canExecute(String command) {
        boolean executed = false;

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            executed = process.waitFor() == 0;
        } catch (Throwable ignored) {
            // ignore exception
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return executed;
    }

}
