/*
 * Starts the MobileAds SDK with the app id read from the given activity's string resources. The
 * method a ignores its arguments and does nothing, and prepareAdsState always returns null.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.fenrarel.dumpster.R;

import com.google.android.gms.ads.MobileAds;

public class AdMobInitializer {

    public static void initialize(Activity activity) {
        MobileAds.initialize(activity, activity.getString(R.string.admob_china_app_id));
    }

    public static void a(Context appContext, Object adsState, String momentName,
                         Runnable removeAdRunnable) {
    }

    public static Object prepareAdsState(AppCompatActivity activity, Bundle savedInstanceState) {
        return null;
    }
}
