/*
 * Holds the lifecycle hooks that DumpsterFacade forwards to. Every body here is empty, so each
 * call returns at once and ignores its arguments, including the extra object passed on start and
 * stop.
 */
package com.fenrarel.dumpster;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DumpsterHooks {
    public static void onApplicationCreate(final Application application) {
    }

    public static void onActivityCreate(final AppCompatActivity activity, final Bundle savedInstanceState) {

    }

    public static void onActivityStart(final Activity activity, final Object unityClassObject) {

    }

    public static void onActivityStop(final Activity activity, final Object unityClassObject) {

    }

    public static void onActivityPause(final Activity activity) {

    }

    public static void onActivityDestroy(final Activity activity) {

    }
}
