/*
 * Supplies one native ad at a time to the UI by posting a NativeAdEvent on the event bus. The
 * event is built either from an ad network response or, for unpaid users when the serveAdsUpgrade
 * setting is on, from a locally built upgrade promotion. Creating a loader starts a load, and each
 * instance listens to the NativeAd it requests. The last requested ad is held in a static field,
 * so attachToView and detachFromView can bind it to a layout without a loader instance. Responses
 * and failures are also reported to analytics.
 */
package android.support.v7;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import cn.fenrarel.dumpster.R;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.DefaultAdListener;
import com.dalrito.adboost.ImageDetails;
import com.dalrito.adboost.NativeAd;
import com.dalrito.adboost.NativeAdComponents;
import com.fenrarel.dumpster.logger.Logger;

import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdLoader extends DefaultAdListener
{
    private static final String TAG = NativeAdLoader.class.getSimpleName();

    /**
     * Static and overwritten by each request, so the static view methods and every loader's
     * callbacks see only the latest ad.
     */
    private static NativeAd nativeAd;

    /**
     * Null until the first load that is eligible for promotions picks a random starting side.
     */
    private AtomicBoolean servedUpgradeAd = null;
    private Context context = null;

    public NativeAdLoader(Context context)
    {
        this.context = context;
        loadAd();
    }

    /**
     * Returns the first of the ad's loaded components, or null when there is no ad or nothing has
     * loaded yet.
     */
    private static NativeAdComponents getFirstLoadedAd()
    {
        NativeAdComponents ret = null;

        if (nativeAd != null)
        {
            Collection<NativeAdComponents> components = nativeAd.getLoadedAds();
            if (components != null && components.size() >= 1)
                ret = components.iterator().next();
        }

        return ret;
    }

    public void loadAd()
    {
        // A missing setting counts as false, so only an explicit true enables promotions.
        Boolean shouldServeAdsUpgrade = DynamicContent.getBoolean("serveAdsUpgrade");
        if(shouldServeAdsUpgrade == null) {
            shouldServeAdsUpgrade = false;
        }

        Logger.debug(context, "getAsyncAd shouldServeAdsUpgrade [" + shouldServeAdsUpgrade + "]");

        if(shouldServeAdsUpgrade) {
            boolean purchased = AccountUtils.isPurchased(context, true);
            if(!purchased) {
                // Trace: if the random start is true, the first load serves a promotion and leaves
                // the flag false. The second load sets it true and requests a real ad, and the
                // third serves a promotion again. A false start begins with the real ad instead.
                if(servedUpgradeAd == null) {
                    Random random = new Random();
                    boolean showAds = random.nextBoolean();
                    if(showAds) {
                        servedUpgradeAd = new AtomicBoolean(true);
                    }
                    else {
                        servedUpgradeAd = new AtomicBoolean(false);
                    }
                }

                // Alternate between an upgrade promotion and a real native ad
                if(servedUpgradeAd.compareAndSet(true, false)) {
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Titles and descriptions are paired by index, so both arrays need the
                            // same length; an empty title array would make nextInt throw.
                            String[] ads = context.getResources().getStringArray(R.array.native_ads_upgrade_title);
                            String[] ads_desc = context.getResources().getStringArray(R.array.native_ads_upgrade_description);
                            Random random = new Random();
                            int cycleIndex = random.nextInt(ads.length);

                            // Null until RemoteConfig has fetched the nativead_v2 test.
                            String nativeAdType = RemoteConfig.getVariable("nativead_v2", "nativeAdType");

                            // The random index is passed along as a string, e.g. "2" for the third
                            // pair.
                            NativeAdEvent event = new NativeAdEvent(ads[cycleIndex], ads_desc[cycleIndex],nativeAdType, String.valueOf(cycleIndex));
                            EventBus.post(context, event);
                            return null;
                        }
                    };
                    task.execute(null, null, null);
                    // Returning here skips the network request, so a promotion load makes no ad
                    // call.
                    return;
                }
                else {
                    servedUpgradeAd.set(true);
                }
            }
        }
        requestNativeAd(context);
    }

    private void requestNativeAd(Context context)
    {
        AdNet adNetToTry = getPreferredAdNet();
        final NativeAd adToLoad = new NativeAd(context, adNetToTry, 1);
        // Stored and given its listener before loading, so the callbacks find this ad in the
        // static field.
        nativeAd = adToLoad;
        nativeAd.setListener(this);
        Handler mainHandler = new Handler(context.getMainLooper());
        // The SDK load runs on the main thread, whichever thread called loadAd.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                adToLoad.loadAd();
            }
        });
    }

    private AdNet getPreferredAdNet()
    {
        return AdNet.DYNAMIC;
    }

    /**
     * Does nothing when no ad has loaded.
     */
    public static void attachToView(View layout)
    {
        NativeAdComponents cArray = getFirstLoadedAd();
        if (cArray != null)
        {
            cArray.attachToView(layout);
        }
    }

    public static void detachFromView()
    {
        NativeAdComponents cArray = getFirstLoadedAd();
        if (cArray != null)
        {
            cArray.detachFromView();
        }
    }

    @Override
    public void adReceived()
    {
        try
        {
            // The response is counted as ok before the readiness check below, so it is counted
            // even when no event is posted.
            GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "nativead_response", "ok");
            NativeAdComponents components = getFirstLoadedAd();
            // Posts only when the current static ad is ready and has components.
            if (nativeAd != null && nativeAd.isReady() && components != null)
            {
                Logger.info(context, TAG, "AdBoost nativeAd received from " + nativeAd.getAdNet());
                NativeAdEvent event = buildNativeAdEvent(components, nativeAd.getAdNet());
                EventBus.post(context, event);
            }
            else
            {
                Logger.error(context, TAG, "AdBoost adReceived called but ad object is null!");
            }

        }
        catch (Exception e)
        {
            // Exceptions while building or posting are logged, not passed back to the SDK.
            Logger.error(context, TAG, "AdReceived error: " + e, e);
        }
    }

    @Override
    public void adFailed(AdError[] adError)
    {
        Exception exception = null;
        if (adError != null && adError.length > 0)
        {
            // Only the first error is used; a null first entry yields null here and falls through
            // to the generic exception.
            exception = toRuntimeException(adError[0]);
        }

        if (exception == null)
            exception = new RuntimeException("Unknown error");

        // No-network failures use the logger overload with a trailing false; every other message
        // uses the default overload.
        if (exception.getMessage() != null && exception.getMessage().contains("No network"))
            Logger.error(context, TAG, "AdBoost nativeAd Failed: " + exception.getMessage(), exception, false);
        else
            Logger.error(context, TAG, "AdBoost nativeAd Failed: " + exception.getMessage(), exception);

        // The label carries the whole message, e.g. an error message "timeout" gives
        // "error_AdBoost ad failed timeout".
        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "nativead_response", "error_" + exception.getMessage());
    }

    @Override
    public void adShown()
    {
        Logger.info(context, TAG, "AdBoost adShown");
    }

    @Override
    public void adClicked()
    {
        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "nativeAd clicked");
        Logger.info(context, TAG, "AdBoost adClicked");
    }

    @Override
    public void adDismissed()
    {
        Logger.info(context, TAG, "AdBoost adDismissed");
    }

    /**
     * Null components give a null event; missing icon or cover details give null URLs in the
     * event.
     */
    private NativeAdEvent buildNativeAdEvent(NativeAdComponents components, AdNet adNet)
    {
        NativeAdEvent nativeAdEvent = null;
        if (components != null)
        {
            ImageDetails iconDetails = components.getIconDetails();
            ImageDetails coverDetails = components.getCoverImageDetails();
            nativeAdEvent = new NativeAdEvent(adNet, components.getTitle(), components.getDescription(), components.getCallToAction(), components.getStarRating(), iconDetails == null ? null : iconDetails.getUrl(), coverDetails == null ? null : coverDetails.getUrl());
        }
        return nativeAdEvent;
    }

    /**
     * Returns null for a null error, so adFailed substitutes its generic exception.
     */
    private static RuntimeException toRuntimeException(AdError error)
    {
        RuntimeException exception = null;
        if (error != null)
        {
            String message = error.message;
            exception = new RuntimeException("AdBoost ad failed " + message);
        }
        return exception;
    }
}
