// Stand-in for the Adobe AIR runtime's extension context (com.adobe.fre); the host sets the activity and hears the status events.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {
    private Activity activity;
    private StatusEventListener statusEventListener;

    /** How the host hears the status events the extension dispatches. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Host side: the activity the AIR application runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: receives the status events. */
    public void setStatusEventListener(StatusEventListener listener) {
        this.statusEventListener = listener;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (statusEventListener != null) statusEventListener.onStatusEvent(code, level);
            }
        });
    }
}
