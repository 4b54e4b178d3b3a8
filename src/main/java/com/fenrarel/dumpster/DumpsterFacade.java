/*
 * Forwards lifecycle callbacks from the application and its activities to static hook methods, and
 * reports which store variant is in use. Create, start, stop and pause go to DumpsterHooks, while
 * destroy goes to ActivityStub. The facade keeps no state, so callers may invoke these methods in
 * any order.
 */
package com.fenrarel.dumpster;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.Store;

public class DumpsterFacade {

    public static void onApplicationCreate(final Application application) {
        DumpsterHooks.onApplicationCreate(application);
    }

    public static void onActivityCreate(final AppCompatActivity activity, final Bundle savedInstanceState) {
        DumpsterHooks.onActivityCreate(activity, savedInstanceState);
    }

    public static void onActivityStart(final Activity activity, final Object activityGuiderModule) {
        DumpsterHooks.onActivityStart(activity, activityGuiderModule);
    }

    public static void onActivityStop(final Activity activity, final Object activityGuiderModule) {
        DumpsterHooks.onActivityStop(activity, activityGuiderModule);
    }


    /**
     * Routed to ActivityStub rather than DumpsterHooks; both targets have empty bodies.
     */
    public static void onActivityDestroy(final Activity activity) {
        ActivityStub.onActivityDestroy(activity);
    }

    public static void onActivityPause(final Activity activity) {
        DumpsterHooks.onActivityPause(activity);
    }

    public static Store getStore() {
        // Both comparisons are between constant literals, so this always returns Store.China.
        return "regular".equals("hero") ? Store.External : "china".equals("china") ? Store.China : Store.GooglePlay;
    }

}
