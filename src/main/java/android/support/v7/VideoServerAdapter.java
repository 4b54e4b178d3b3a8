/*
 * Server-driven video ad. After the base class fetches the ad description, a VideoAdapter is built
 * from it and started. Lifecycle calls and showAd go to that adapter once it exists, and do
 * nothing before then. A missing banner or a command with neither VAST nor a video URL plus HTML
 * is reported as ERROR against the server command.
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

public class VideoServerAdapter extends BaseServerAdapter {

    private VideoAdapter videoAdapter;

    public VideoServerAdapter(Activity activity, GetServerAdCommand command, BannerInfo bannerInfo, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        super(activity, command, bannerInfo, listener);
    }

    @Override
    public void onActivityPaused() {
        if (videoAdapter != null) {
            videoAdapter.onActivityPaused();
        }
    }

    @Override
    public void onActivityResumed() {
        if (videoAdapter != null) {
            videoAdapter.onActivityResumed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Cancels the pending server request; the delegate's own destroy does nothing.
        super.onActivityDestroyed();
        if (videoAdapter != null) {
            videoAdapter.onActivityDestroyed();
        }
    }

    @Override
    public void showAd() {
        if (videoAdapter != null) {
            videoAdapter.showAd();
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
        // No ad command came back, so failure is reported against the original server command.
        if (adCommand == null) {
            listener.onFailedToLoad(command, AdapterStatus.ERROR);
        } else {
            try {
                // The activity serves as the Context both video back ends need.
                videoAdapter = new VideoAdapter(activity, adCommand, listener);
            } catch (InvalidConfigurationException e) {
                listener.onFailedToLoad(command, AdapterStatus.ERROR);
                return;
            }
            // Starts loading the chosen video back end, whose events then arrive through its
            // listener bridge.
            videoAdapter.loadAd();
        }
    }

}
