/*
 * Server-driven MRAID banner. The base class fetches the ad; on success this class builds an
 * MraidAdapter for the given container and starts it. Lifecycle calls and showAd go to that
 * delegate once it exists and do nothing before then.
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

public class MraidServerAdapter extends BaseServerAdapter {

    private final ViewGroup container;
    private MraidAdapter mraidAdapter;

    public MraidServerAdapter(Activity activity, ViewGroup container, GetServerAdCommand command, BannerInfo bannerInfo, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        super(activity, command, bannerInfo, listener);
        this.container = container;
    }

    @Override
    public void onActivityPaused() {
        if (mraidAdapter != null) {
            mraidAdapter.onActivityPaused();
        }
    }

    @Override
    public void onActivityResumed() {
        if (mraidAdapter != null) {
            mraidAdapter.onActivityResumed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Cancels any pending server request first, then destroys the delegate's view.
        super.onActivityDestroyed();
        if (mraidAdapter != null) {
            mraidAdapter.onActivityDestroyed();
        }
    }

    @Override
    public void showAd() {
        if (mraidAdapter != null) {
            mraidAdapter.showAd();
        }
    }

    @Override
    public void renderAdView(ViewGroup container) {
        throw new UnsupportedOperationException();
    }

    /**
     * The delegate is not invalidated here; its view is torn down only through
     * onActivityDestroyed.
     */
    @Override
    public void invalidateAd() {
        // Do nothing
    }

    @Override
    public void onLoaded(Loadable.Task loadable) {
        super.onLoaded(loadable);
        // A null banner from the server and a command without HTML, which the MraidAdapter
        // constructor rejects, both end as ERROR against the original server command.
        if (adCommand == null) {
            listener.onFailedToLoad(command, AdapterStatus.ERROR);
        } else {
            try {
                mraidAdapter = new MraidAdapter(activity, container, adCommand, listener);
            } catch (InvalidConfigurationException e) {
                listener.onFailedToLoad(command, AdapterStatus.ERROR);
                return;
            }
            // From here on the delegate reports against the returned ad command rather than the
            // server command.
            mraidAdapter.loadAd();
        }
    }

}
