/*
 * Once the server reply arrives, lifecycle calls and showAd go to the full-screen delegate, and
 * they do nothing until then. renderAdView is unsupported, and invalidateAd leaves the delegate
 * alone. A missing banner or a command the delegate rejects is reported as ERROR against the
 * server command.
 */
package android.support.v7;

import android.app.Activity;
import android.view.ViewGroup;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.GetServerAdCommand;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.network.Loadable;

/**
 * Fetches the ad description through the base class, then hands everything to an
 * MraidFullscreenAdapter built from the returned command.
 */
public class ServerBannerAdapter extends BaseServerAdapter {

    /**
     * Null until a successful load; every forwarding method checks it.
     */
    private MraidFullscreenAdapter delegate;

    public ServerBannerAdapter(Activity activity, GetServerAdCommand command, BannerInfo bannerInfo, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        super(activity, command, bannerInfo, listener);
    }

    @Override
    public void onActivityPaused() {
        if (delegate != null) {
            delegate.onActivityPaused();
        }
    }

    @Override
    public void onActivityResumed() {
        if (delegate != null) {
            delegate.onActivityResumed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Cancels the pending server request first, then tears down the delegate.
        super.onActivityDestroyed();
        if (delegate != null) {
            delegate.onActivityDestroyed();
        }
    }

    @Override
    public void showAd() {
        if (delegate != null) {
            delegate.showAd();
        }
    }

    @Override
    public void renderAdView(ViewGroup container) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidateAd() {
        // Do nothing
    }

    @Override
    public void onLoaded(Loadable.Task loadable) {
        super.onLoaded(loadable);
        // Reports failure against the server command, since there is no ad command to refer to.
        if (adCommand == null) {
            listener.onFailedToLoad(command, AdapterStatus.ERROR);
        } else {
            try {
                delegate = new MraidFullscreenAdapter(activity, adCommand, listener);
            } catch (InvalidConfigurationException e) {
                listener.onFailedToLoad(command, AdapterStatus.ERROR);
                return;
            }
            // Only reached when construction succeeded; from here the delegate reports events
            // itself.
            delegate.loadAd();
        }
    }

}
