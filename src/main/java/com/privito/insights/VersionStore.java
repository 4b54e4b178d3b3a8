package com.privito.insights;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Puts the app's and the system's version into a start bundle.
 */
public class VersionStore {

    public static void putVersion(Context context, Bundle bundle) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            bundle.putString("AV", info.versionName);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        bundle.putInt("OSV", Build.VERSION.SDK_INT);
    }
}
