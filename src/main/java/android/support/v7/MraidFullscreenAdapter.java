/*
 * Shows an MRAID interstitial from HTML that a ShowAdCommand already holds, and reports its
 * lifecycle to the mediation chain's listener. Loading fetches nothing: loadAd reports start and
 * loaded at once, and showAd opens MraidActivity with the HTML. Display events arrive through an
 * InterstitialReceiver created in the constructor with this adapter as its listener, driving
 * onShow, onHide and onClick. invalidateAd unregisters that receiver and may be called any number
 * of times.
 */
package android.support.v7;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.FullscreenMediationAdapter;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NetworkTimeout;
import com.privito.sdk.utils.PrivitoLogger;
import com.privito.sdk.utils.mraid.InterstitialReceiver;
import com.privito.sdk.utils.mraid.MraidActivity;

import java.util.Collections;

public class MraidFullscreenAdapter implements FullscreenMediationAdapter, InterstitialReceiver.InterstitialListener {

    private final Activity activity;
    private final ShowAdCommand adCommand;
    private final MediationChain.BannerListener mediationListener;

    private InterstitialReceiver mraidController;
    /**
     * Set once the first click has been reported, so later clicks send neither a click nor a close
     * again.
     */
    private boolean notified;

    public MraidFullscreenAdapter(Activity activity, ShowAdCommand adCommand, MediationChain.BannerListener mediationListener) throws InvalidConfigurationException {
        this.activity = activity;
        this.adCommand = adCommand;
        // Null or empty HTML is rejected up front, so no adapter is built without content to show.
        if (this.adCommand.getHtml() == null || this.adCommand.getHtml().isEmpty()) {
            throw new InvalidConfigurationException("MRAID controller received illegal one or more parameters");
        }
        this.mediationListener = mediationListener;
        // The receiver is created only after validation, so a rejected command never creates one.
        mraidController = new InterstitialReceiver(activity, this);
    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityResumed() {

    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    @Override
    public void loadAd() {
        mediationListener.onStartLoad(adCommand, NetworkTimeout.STANDARD);
        // Loaded is reported right after start because the HTML is already in the command.
        mediationListener.onBannerLoaded(adCommand);
    }

    @Override
    public void interruptLoadAd(AdapterStatus status) {
        // Stops listening for interstitial events before reporting the failure. The reported
        // status is always ERROR, whatever status was passed in.
        invalidateAd();
        mediationListener.onFailedToLoad(adCommand, AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        // The null check and reset mean that repeated calls do nothing after the first, for
        // example onHide followed by onActivityDestroyed.
        if (mraidController != null) {
            mraidController.unregister();
            mraidController = null;
        }
    }

    @Override
    public void showAd() {
        String html = adCommand.getHtml();
        if (!TextUtils.isEmpty(html)) {
            try {
                activity.startActivity(MraidActivity.createIntent(activity, html));
            } catch (ActivityNotFoundException e) {
                PrivitoLogger.warn("MraidActivity not found. Did you declare MraidActivity in your manifest?");
            }
        }
    }

    @Override
    public void renderAdView(ViewGroup container) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onShow() {
        mediationListener.onBannerShow(adCommand, Collections.<String>emptyList());
    }

    @Override
    public void onHide() {
        invalidateAd();
        mediationListener.onBannerClose(adCommand);
    }

    @Override
    public void onClick() {
        invalidateAd();
        // Report the click and close only once
        if (!notified) {
            mediationListener.onBannerClicked(adCommand, Collections.<String>emptyList());
            mediationListener.onBannerClose(adCommand);
            notified = true;
        }
    }

}
