/*
 * Renders an HTML ad from a ShowAdCommand in an MRAIDView placed inside a given container, and
 * turns MRAID callbacks into banner listener events. loadAd creates the view and reports the start
 * of loading with a standard timeout. When the view reports that it has loaded, it replaces the
 * container's children and reports both loaded and shown. Activity pause and resume go to the
 * view, destroy and invalidate tear it down, and the first opened URL counts as a click.
 */
package android.support.v7;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NetworkTimeout;
import com.privito.sdk.mediation.StandardMediationAdapter;
import com.privito.sdk.utils.WebViewPopup;
import com.privito.sdk.utils.mraid.MRAIDView;
import com.privito.sdk.utils.mraid.MRAIDViewListener;
import com.privito.sdk.utils.mraid.MraidEventListener;

import java.util.Collections;

@SuppressWarnings("WeakerAccess")
public class MraidAdapter implements StandardMediationAdapter, MRAIDViewListener, MraidEventListener {

    private final Activity activity;
    private final ViewGroup container;
    private final ShowAdCommand command;
    private final MediationChain.BannerListener listener;

    private MRAIDView mraidView;
    private boolean notified;

    public MraidAdapter(Activity activity, ViewGroup container, ShowAdCommand command, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        this.activity = activity;
        this.container = container;
        this.command = command;
        // HTML is required; although some fields are already set, the exception still aborts
        // construction.
        if (this.command.getHtml() == null || this.command.getHtml().isEmpty()) {
            throw new InvalidConfigurationException("MRAID controller received illegal one or more parameters");
        }
        this.listener = listener;
    }

    @Override
    public void onActivityResumed() {
        if (mraidView != null) {
            mraidView.onResume();
        }
    }

    @Override
    public void onActivityPaused() {
        if (mraidView != null) {
            mraidView.onPause();
        }
    }

    @Override
    public void onActivityDestroyed() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
        // Also closes any popup that onOpenUrl opened.
        WebViewPopup.dismissPopup();
    }

    @Override
    public void loadAd() {
        // Each call builds a new view without destroying an earlier one. This object serves as
        // both the view listener and the event listener.
        mraidView = new MRAIDView(activity, null, command.getHtml(), this, this, false);
        listener.onStartLoad(command, NetworkTimeout.STANDARD);
    }

    @Override
    public void interruptLoadAd(AdapterStatus reason) {
        invalidateAd();
        // The given reason is not passed on; ERROR is always reported.
        listener.onFailedToLoad(command, AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public void showAd() {
        // Do nothing
    }

    @Override
    public void renderAdView(ViewGroup container) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mraidViewLoaded(MRAIDView mraidView) {
        // If the container is not visible when loading finishes, the view is not attached and no
        // loaded or shown event is sent.
        if (container.getVisibility() == View.VISIBLE) {
            container.removeAllViews();
            container.addView(mraidView);
            listener.onBannerLoaded(command);
            listener.onBannerShow(command, Collections.emptyList());
        }
    }

    @Override
    public void mraidViewExpand(MRAIDView mraidView) {

    }

    @Override
    public void mraidViewClose(MRAIDView mraidView) {
        listener.onBannerClose(command);
    }

    @Override
    public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY) {
        // Returning false turns down every resize request.
        return false;
    }

    @Override
    public void onUrlLoaded(String url) {

    }

    @Override
    public void onEventReceived(String eventJSON) {

    }

    @Override
    public void onUrlRedirect(String url) {

    }

    @Override
    public void onOpenUrl(String url) {
        // Every opened URL is shown in a popup, but the click is reported only once per adapter
        // because notified is never reset.
        WebViewPopup.show(activity, url, null, null);
        if (!notified) {
            notified = true;
            listener.onBannerClicked(command, Collections.emptyList());
        }
    }

    @Override
    public void onPlayVideo(String url) {

    }

    @Override
    public void onSmsRequest(String url) {

    }

}
