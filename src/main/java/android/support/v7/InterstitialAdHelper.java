/*
 * Keeps one process-wide interstitial ad that screens show, dismiss or destroy through static
 * calls; instances of the class serve only as the ad's listener. init must run first: it stores
 * the activity, creates the shown flag that show relies on, and starts a load. The listener
 * callbacks log ad events and record A/B events through RemoteConfig. On receipt, they may post
 * InterstitialReceivedEvent so another part of the app can show the ad.
 */
package android.support.v7;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.Interstitial;
import com.fenrarel.dumpster.logger.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every listener instance reads the same static fields, so all of them report against the most
 * recent activity and ad.
 */
public class InterstitialAdHelper extends DefaultAdListener
{
    private static final String TAG = InterstitialAdHelper.class.getSimpleName();

    /**
     * Replaced on each load; the static methods act on the latest one.
     */
    private static Interstitial interstitial;
    private static Activity activity = null;
    /**
     * Reset to false only by init, so show displays at most one interstitial per init, however
     * often it is called.
     */
    private static AtomicBoolean shown = null;

    public static void init(Activity activity)
    {
        if (activity != null)
        {
            InterstitialAdHelper.activity = activity;
            InterstitialAdHelper.shown = new AtomicBoolean(false);
            // A null type selects the SDK's default loadAd overload.
            loadInterstitial(InterstitialAdHelper.activity, null);
        }
    }

    private static void loadInterstitial(Activity activity, Interstitial.SubType type)
    {
        if (activity != null)
        {
            interstitial = new Interstitial(activity);
            // A fresh listener instance per load; it holds no state of its own.
            interstitial.setListener(new InterstitialAdHelper());

            try
            {
                if (type != null)
                {
                    interstitial.loadAd(type);
                }
                else
                {
                    interstitial.loadAd();
                }
            }
            catch (Exception ex)
            {
                // Load errors are logged and not rethrown, so a failing SDK load does not
                // propagate out of init.
                Logger.error(InterstitialAdHelper.activity, TAG, ex.getMessage(), ex);
            }
        }
    }

    public static void show()
    {
        if (interstitial != null && interstitial.isReady())
        {
            // compareAndSet lets only the first caller through, even when show runs on several
            // threads.
            if (shown.compareAndSet(false, true))
            {
                try
                {
                    interstitial.show();
                }
                catch (Exception ex)
                {
                    Logger.error(activity, ex.getMessage(), ex);
                }

            }
        }
    }

    /**
     * Returns false when there is no ad or dismiss throws; otherwise whatever the SDK reports.
     */
    public static boolean dismiss()
    {
        boolean dismissed = false;

        if (interstitial != null)
        {
            try
            {
                dismissed = interstitial.dismiss();
            }
            catch (Exception ex)
            {
                Logger.error(activity, ex.getMessage(), ex);
            }
        }

        return dismissed;
    }

    public static void destroy()
    {
        if (interstitial != null)
        {
            try
            {
                interstitial.destroy();
            }
            catch (Exception ex)
            {
                Logger.error(activity, ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void adClicked()
    {
        Logger.info(activity, TAG, "adboost adClicked");
        // RemoteConfig drops this event unless the interstitial test's values came from the
        // service.
        RemoteConfig.recordTestEvent("interstitial_resposition_v1", "interstitialClicked");
    }

    @Override
    public void adShown()
    {
        Logger.info(activity, TAG, "adboost ad shown");
        RemoteConfig.recordEvent("interstitial_resposition_v1", "interstitialInitiated");
    }

    @Override
    public void adFailed(AdError[] adError)
    {
        if (adError != null)
        {
            for (AdError error : adError)
            {
                // Each network's failure is logged on its own line.
                Logger.error(activity, TAG, String.format("adboost failed loading ad from %s because %s", error.adnet, error.reason));
            }
        }
    }

    @Override
    public void adDismissed()
    {
        Logger.info(activity, TAG, "adboost ad dismissed");
    }

    @Override
    public void adReceived()
    {
        if (interstitial != null)
        {
            Logger.info(activity, TAG, "adboost ad received from " + interstitial.getAdNet());
        }
        else
        {
            Logger.error(activity, TAG, "adboost interstitial received but interstitial object is null");
        }

        // Reads null until RemoteConfig has stored this test, so receipts before then post
        // nothing.
        String interstitialRepos = RemoteConfig.getVariable("interstitial_resposition_v1", "interstitialPosition");
        // Only the "onStart" position posts InterstitialReceivedEvent on receipt, and only when
        // shouldShowInterstitial allows it.
        if(TextUtils.equals(interstitialRepos,"onStart")) {
            boolean showInterstitial = AccountUtils.shouldShowInterstitial(activity);
            if(showInterstitial) {
                EventBus.post(activity, new InterstitialReceivedEvent());
            }
        }
    }
}
