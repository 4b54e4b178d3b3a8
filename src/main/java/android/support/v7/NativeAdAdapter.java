/*
 * Serves a native ad whose data already sits inside a ShowAdCommand, so loadAd reports start and
 * loaded at once. renderAdView draws the data into the caller's container through the
 * NativeAdRenderer. The same call hands the container to an ImpressionTracker, which calls back
 * recordImpression, and binds clicks through NativeClickBinder to onClick. Impression and click
 * URLs from the ad data go to the mediation listener, and the tracker lives until the activity is
 * destroyed.
 */
package android.support.v7;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.NativeClickBinder;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.ImpressionTracker;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NativeAdData;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NativeMediationAdapter;
import com.privito.sdk.mediation.NetworkTimeout;

public class NativeAdAdapter implements NativeClickBinder.ClickListener, ImpressionTracker.ImpressionInterface, NativeMediationAdapter {

    private final Activity activity;
    private final ShowAdCommand adCommand;
    private final NativeAdRenderer nativeAdRenderer;
    private final MediationChain.BannerListener mediationListener;
    private final NativeAdData nativeAdData;
    private final ImpressionTrackerOptions impressionTrackerOptions;
    private final ImpressionTracker impressionTracker;
    /**
     * This flag is changed only through setImpressionRecorded, and recordImpression never sets it.
     * Its value is exposed through isImpressionRecorded.
     */
    private boolean impressionRecorded;
    /**
     * Guards click reporting so that repeated clicks report the click URLs only once, while each
     * click still opens the destination.
     */
    private boolean clickTracked;


    public NativeAdAdapter(Activity activity, ShowAdCommand mediationCommand, NativeAdRenderer nativeAdRenderer, ImpressionTrackerOptions impressionTrackerOptions, MediationChain.BannerListener mediationListener) throws InvalidConfigurationException {
        // Native data is required because showAd is unsupported, so this data is the only content
        // the adapter can render.
        if (mediationCommand.getNativeData() == null) {
            throw new InvalidConfigurationException("Received wrong data for server native controller");
        }
        this.activity = activity;
        this.adCommand = mediationCommand;
        this.nativeAdRenderer = nativeAdRenderer;
        this.impressionTrackerOptions = impressionTrackerOptions;
        this.mediationListener = mediationListener;
        this.nativeAdData = mediationCommand.getNativeData();

        // Each adapter owns one tracker created with the activity, and onActivityDestroyed
        // destroys it.
        impressionTracker = new ImpressionTracker(activity);
    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityResumed() {

    }

    @Override
    public void onActivityDestroyed() {
        impressionTracker.destroy();
    }

    @Override
    public void loadAd() {
        mediationListener.onStartLoad(adCommand, NetworkTimeout.STANDARD);
        mediationListener.onBannerLoaded(adCommand);
    }

    @Override
    public void interruptLoadAd(AdapterStatus status) {
        // The given status is passed through unchanged, unlike in MraidFullscreenAdapter.
        mediationListener.onFailedToLoad(adCommand, status);
    }

    @Override
    public void showAd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void renderAdView(ViewGroup container) {
        // Renders the ad data into the container first, then registers that same container with
        // the tracker and the click binder.
        nativeAdRenderer.renderAdView(container, this.nativeAdData.adData);
        impressionTracker.addView(container, this, impressionTrackerOptions);
        NativeClickBinder.bind(container, this);
    }

    @Override
    public void invalidateAd() {

    }

    @Override
    public void recordImpression(View v) {
        // Sends the impression URLs held in the ad data with the show event. This method neither
        // checks nor sets impressionRecorded.
        mediationListener.onBannerShow(adCommand, nativeAdData.callbacks.impressionUrls);
    }

    @Override
    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    @Override
    public void setImpressionRecorded() {
        impressionRecorded = true;
    }

    @Override
    public void onClick(View view) {
        // Click URLs are reported only for the first click
        if (!clickTracked) {
            clickTracked = true;
            mediationListener.onBannerClicked(adCommand, nativeAdData.callbacks.clickUrls);
        }
        // The destination opens on every click, not only the first.
        this.nativeAdData.openDestinationUrl(activity);
    }

}
