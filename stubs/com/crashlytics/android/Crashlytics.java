// Stand-in for Crashlytics (not served): a Fabric kit whose core keeps the crash-report keys.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void setString(String key, String value) {
        getInstance().core.setString(key, value);
    }

    @Override
    protected void onStart(Context context, boolean debuggable) {
        core.setString("package", context.getPackageName());
    }
}
