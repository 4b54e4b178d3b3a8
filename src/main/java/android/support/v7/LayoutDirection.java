/*
 * Reports whether the app's resources are set up for right-to-left layout, reading a boolean
 * resource through a lazily cached application Context.
 */
package android.support.v7;

import android.content.Context;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;

public class LayoutDirection {

    private static Context appContext = null;

    private static Context getAppContext() {
        // Cached only once non-null, so a null from DumpsterApplication.getContext is retried on
        // the next call.
        if (appContext == null) {
            appContext = DumpsterApplication.getContext();
        }
        return appContext;
    }

    /**
     * @return true if the app resources are configured for right-to-left layout
     */

    public static boolean isRtl() {

        final Context context = getAppContext();
        return context != null && context.getResources().getBoolean(R.bool.config_isRtl);
    }
}
