/*
 * Shared base for adapters that first ask a server for an ad description and then hand it to a
 * concrete renderer. The constructor checks the request data and builds one BannerLoader task.
 * loadAd runs that task on a lazily created Loadable, with this object as its listener. A
 * successful load stores the returned ShowAdCommand in adCommand, and subclasses override onLoaded
 * to act on it. Load failures and I/O errors are reported to the banner listener as ERROR against
 * the original command, while interruptLoadAd passes its reason through.
 */
package android.support.v7;

import android.app.Activity;
import android.text.TextUtils;

import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.GetServerAdCommand;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.FullscreenMediationAdapter;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.StandardMediationAdapter;
import com.privito.sdk.mediation.VideoMediationAdapter;
import com.privito.sdk.network.BannerLoader;
import com.privito.sdk.network.Loadable;

import java.io.IOException;

public abstract class BaseServerAdapter implements FullscreenMediationAdapter, StandardMediationAdapter, VideoMediationAdapter, Loadable.Listener {

    protected final Activity activity;
    protected final GetServerAdCommand command;
    protected final BannerInfo bannerConfig;
    protected final MediationChain.BannerListener listener;
    protected ShowAdCommand adCommand;

    private final Loadable.Task request;
    private Loadable loader;

    public BaseServerAdapter(Activity activity, GetServerAdCommand command, BannerInfo bannerInfo, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        // Null or empty request data rejects the adapter before any loader is built.
        if (TextUtils.isEmpty(command.getRequestData())) {
            throw new InvalidConfigurationException("Not all mandatory parameters are present");
        }
        this.activity = activity;
        this.command = command;
        this.bannerConfig = bannerInfo;
        this.listener = listener;
        // The task is built once, so every loadAd call reuses the same token and request data.
        request = new BannerLoader(activity, bannerConfig, command.getMediationToken(), command.getRequestData());
    }

    @Override
    public void onActivityDestroyed() {
        // Cancelling and clearing the loader means a later loadAd gets a fresh Loadable from
        // getLoader.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    public void loadAd() {
        getLoader().load(request, this);
    }

    @Override
    public void interruptLoadAd(AdapterStatus reason) {
        listener.onFailedToLoad(command, reason);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoaded(Loadable.Task task) {
        // Only stores the banner and reports no success itself, so subclasses call this first and
        // then check adCommand for null. The cast relies on the task being the BannerLoader built
        // in the constructor.
        adCommand = ((BannerLoader) task).getBanner();
    }

    @Override
    public void onFailed(Loadable.Task task) {
        listener.onFailedToLoad(command, AdapterStatus.ERROR);
    }

    @Override
    public void onError(Loadable.Task task, IOException exception) {
        listener.onFailedToLoad(command, AdapterStatus.ERROR);
    }

    /**
     * Created on demand, so a load after onActivityDestroyed dropped the loader still has one to
     * run on.
     */
    private Loadable getLoader() {
        if (loader == null) {
            loader = new Loadable("Privito_Loader_ServerAdMediation");
        }
        return loader;
    }

}
