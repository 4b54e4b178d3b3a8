/*
 * Video ad entry points with no behaviour. init only logs that setup is skipped, isVideoAdReady
 * reports false, and the setup, load, show, destroy and pause calls return without doing anything.
 */
package android.support.v7;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.dumpster.logger.Logger;

public class VideoAdManager {

    private static final String TAG = VideoAdManager.class.getSimpleName();

    public static void init(final Activity _activity) {
        Logger.info(_activity, TAG, "No need to initialize videoAd on china version, skipping..");
    }

    /**
     * Callers therefore never see a video ad as ready.
     */
    public static boolean isVideoAdReady() {
        return false;
    }

    public static void setupVideoLayout(LinearLayout _adLayout, TextView sponsoredTitle, TextView sponsoredSubTitle, TextView skipAd) {

    }

    public static void loadVideoAd() {

    }

    public static void showVideoAd() {

    }

    public static void destroyVideoAd() {
    }

    public static void pauseVideoAd() {
    }
}
