package android.support.v7;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.fenrarel.dumpster.R;

/**
 * Wraps a NativeAdProvider and derives display values from it. Every accessor delegates to ad, so
 * ad must be set before any call.
 */
public class NativeAd {

    private static final String TAG = NativeAd.class.getSimpleName();

    private Context context;

    // The native ad.
    private NativeAdProvider ad;

    // Instance variables for caching specific elements on the ad.
    private String cachedCallToAction;

    public String getAdvertiser() {
        return ad.getAdvertiser();
    }

    /**
     * Checks if the native ad is marked as being an installable app.
     *
     * @return whether the ad is for an app.
     */
    public boolean isAppAd() {
        boolean isAppAd = false;

        // Check if we have a rating data, as this indicates an app install ad.
        // In case we cannot deduce this from rating, we'll conclude it from the callToAction text.
        Float rating = getStarRating();
        // A zero rating counts as no rating, so the text decides. For example, rating 0 with text
        // "Install Now" still returns true.
        if (rating != null && rating != 0d) {
            isAppAd = true;
        } else {
            String callToAction = ad.getCallToAction();
            // The match ignores case and looks for a substring, so both "INSTALL" and "Reinstall"
            // count as app ads.
            if (!TextUtils.isEmpty(callToAction) && callToAction.toLowerCase().contains("install")) {
                isAppAd = true;
            }
        }

        return isAppAd;
    }

    /**
     * Always returns false.
     */
    @Deprecated
    public boolean isLegacyAd() {
        return false;
    }

    /**
     * Gets the main ad copy.
     *
     * @return the ad's headline.
     */
    public String getHeadline() {
        return ad.getHeadline();
    }

    /**
     * Gets the ad body.
     *
     * @return the ad's body.
     */
    public String getBody() {
        return ad.getBody();
    }

    /**
     * @return the ad's call to action from the provider.
     */
    public String getCallToAction() {
        return ad.getCallToAction();
    }

    /**
     * @return the social context.
     */
    public String getSocialContext() {
        return ad.getSocialContext();
    }


    /**
     * @return the ad's call to action or the default fallback if missing/empty.
     */
    public String getCallToActionOrDefault() {

        // The value is recomputed whenever the cache is null or empty. Whitespace-only text trims
        // to "", so it is fetched again on every call.
        if (TextUtils.isEmpty(cachedCallToAction)) {
            // The call to action may one of the following:
            // null / "" => Will default to call to action.
            // "  and whitespace  " => Will be whitespace trimmed.
            String cta = ad.getCallToAction();

            if (TextUtils.isEmpty(cta)) {
                // isAppAd reads the call to action again. It is empty here, so only the star
                // rating can select the app string.
                if (isAppAd()) {
                    cta = context.getString(R.string.native_ads_apps_callToAction);
                } else {
                    cta = context.getString(R.string.native_ads_nonApps_callToAction);
                }
            } else {
                cta = cta.trim();
            }

            cachedCallToAction = cta;
        }

        return cachedCallToAction;
    }

    /**
     * @return the star rating.
     */
    public Float getStarRating() {
        return ad.getStarRating();
    }

    /**
     * Registers the view containing the native ad with the ad provider.
     *
     * @param view the view containing all the ad's native assets.
     */
    public void registerView(ViewGroup view) {
        ad.registerView(view);
    }

    /**
     * Removes the association between a view and the native ad, until it is
     * {@link #registerView(ViewGroup) re-registered}.
     */
    public void unregisterView() {
        ad.unregisterView();
    }

    /**
     * Destroys the native ad and frees up the associated resources.
     */
    public void destroy() {
        // The view is detached before the provider releases its resources.
        unregisterView();
        ad.destroy();
    }

}
