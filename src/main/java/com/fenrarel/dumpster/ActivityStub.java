/*
 * Supplies an activity-destroy hook with an empty body, so calling it has no effect.
 */
package com.fenrarel.dumpster;

import android.app.Activity;

public class ActivityStub {
    public static void onActivityDestroy(@SuppressWarnings("unused") final Activity activity) {
    }
}
