/*
 * Relays video events, sent as broadcasts whose "message" extra names the event, to the listener
 * given at construction. Each known message maps to one callback, and a failure is reported as
 * error code 7. On "video_closed" the receiver unregisters itself from the local broadcast
 * manager, so that is where it must be registered.
 */
package android.support.v7;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.privito.sdk.utils.PrivitoLogger;

/**
 * Forwards the video event messages it receives to the listener.
 * Unregisters itself once the video is closed.
 *
 * {@link DirectDealsHandler.VideoEventListener}
 */
@SuppressLint("Registered")
public class DirectDealsReceiver extends BroadcastReceiver {
    /**
     * May be null; each callback is guarded, so events are then only logged.
     */
    private final DirectDealsHandler.VideoEventListener listener;

    public DirectDealsReceiver(DirectDealsHandler.VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        PrivitoLogger.debug("Direct deals receiver got message: " + message);
        // Messages not listed here are ignored; a missing extra gives null, which a String switch
        // rejects with NullPointerException.
        switch (message) {
            case "video_completed":
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            case "video_showed":
                if (listener != null) {
                    listener.onShow();
                }
                break;
            case "video_clicked":
                if (listener != null) {
                    listener.onClick();
                }
                break;
            case "video_closed":
                if (listener != null) {
                    listener.onClose();
                }
                // Runs even without a listener, so no later broadcast reaches this instance.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                break;
            case "video_failed":
                if (listener != null) {
                    listener.onError(7);
                }
                break;
        }
    }
}
