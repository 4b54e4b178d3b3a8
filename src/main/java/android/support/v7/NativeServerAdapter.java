/*
 * Server-driven native ad. After the base class fetches the ad description, a NativeAdAdapter is
 * built from it with the renderer and impression options given here, and then started. Lifecycle
 * calls, showAd and renderAdView go to that delegate. Each of them is ignored while no delegate
 * exists, as before the server response arrives or after a failed load.
 */
package android.support.v7;

import android.app.Activity;
import android.view.ViewGroup;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.GetServerAdCommand;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NativeMediationAdapter;
import com.privito.sdk.network.Loadable;

public class NativeServerAdapter extends BaseServerAdapter implements NativeMediationAdapter {

    private final NativeAdRenderer renderer;
    /**
     * Held only so they can be handed to the NativeAdAdapter once the ad command arrives.
     */
    private final ImpressionTrackerOptions impressionOptions;
    private NativeAdAdapter delegate;

    public NativeServerAdapter(Activity activity, GetServerAdCommand command, BannerInfo bannerInfo, NativeAdRenderer renderer, ImpressionTrackerOptions options, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        super(activity, command, bannerInfo, listener);
        this.renderer = renderer;
        this.impressionOptions = options;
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
        // Cancels the pending server request before the delegate's own teardown.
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
        // Without a delegate the container is left untouched.
        if (delegate != null) {
            delegate.renderAdView(container);
        }
    }

    @Override
    public void invalidateAd() {
        // Do nothing
    }

    @Override
    public void onLoaded(Loadable.Task loadable) {
        super.onLoaded(loadable);
        // A null banner and a configuration that NativeAdAdapter rejects both end as ERROR against
        // the original server command.
        if (adCommand == null) {
            listener.onFailedToLoad(command, AdapterStatus.ERROR);
        } else {
            try {
                delegate = new NativeAdAdapter(activity, adCommand, renderer, impressionOptions, listener);
            } catch (InvalidConfigurationException e) {
                listener.onFailedToLoad(command, AdapterStatus.ERROR);
                return;
            }
            // Further events come from the delegate and carry the returned ad command.
            delegate.loadAd();
        }
    }

}
