/*
 * Builds the mediation adapter for one ad request step, with one method per ad format: standard,
 * fullscreen, video and native. Each method makes the same two-way choice. SHOW_AD wraps a
 * ShowAdCommand in a display adapter, while GET_SERVER_AD wraps a GetServerAdCommand together with
 * the BannerInfo. Any other step, including null, ends in an InvalidConfigurationException that
 * names the step and the format. The factory has no fields, so one instance can serve every call.
 */
package android.support.v7;

import android.app.Activity;
import android.view.ViewGroup;

import com.privito.sdk.banner.AdRequestStep;
import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.GetServerAdCommand;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.banner.ShowAdCommand;
import com.privito.sdk.mediation.FullscreenMediationAdapter;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NativeMediationAdapter;
import com.privito.sdk.mediation.StandardMediationAdapter;
import com.privito.sdk.mediation.VideoMediationAdapter;

public class MediationAdapterFactory {

    /**
     * Chooses the banner adapter from commandType. The caller must pass a mediationCommand whose
     * runtime type matches the step, since the casts below throw ClassCastException otherwise.
     * bannerConfig is read only on the GET_SERVER_AD path, so it goes unused for SHOW_AD.
     */
    public StandardMediationAdapter createStandardAdapter(Activity activity, ViewGroup viewGroup, AdRequestStep commandType, MediationCommand mediationCommand, BannerInfo bannerConfig,
                                                          MediationChain.BannerListener listener) throws InvalidConfigurationException {
        final StandardMediationAdapter adapter;
        // Enum constants are compared by identity, so a null commandType matches neither branch.
        // It falls through to the exception rather than throwing NullPointerException.
        if (commandType == AdRequestStep.SHOW_AD) {
            adapter = new MraidAdapter(activity, viewGroup, (ShowAdCommand) mediationCommand, listener);
        } else if (commandType == AdRequestStep.GET_SERVER_AD) {
            adapter = new MraidServerAdapter(activity, viewGroup, (GetServerAdCommand) mediationCommand, bannerConfig, listener);
        } else {
            // String.format renders a null step as "null", so a null commandType gives the message
            // "CommandType <null> for [StandardAd] ...". Adapter constructors such as
            // MraidFullscreenAdapter's also throw InvalidConfigurationException, so callers get
            // the same exception type for an unsupported step and for unusable command data.
            throw new InvalidConfigurationException(String.format("CommandType <%s> for [StandardAd] not supported on [Privito]",
                    commandType));
        }
        return adapter;
    }

    /**
     * Same dispatch as createStandardAdapter but without a container view. On the SHOW_AD path,
     * MraidFullscreenAdapter opens its own activity in showAd and rejects renderAdView.
     */
    public FullscreenMediationAdapter createFullscreenAdapter(Activity activity, AdRequestStep commandType, MediationCommand mediationCommand, BannerInfo bannerConfig,
                                                              MediationChain.BannerListener listener) throws InvalidConfigurationException {
        final FullscreenMediationAdapter adapter;
        if (commandType == AdRequestStep.SHOW_AD) {
            adapter = new MraidFullscreenAdapter(activity, (ShowAdCommand) mediationCommand, listener);
        } else if (commandType == AdRequestStep.GET_SERVER_AD) {
            adapter = new ServerBannerAdapter(activity, (GetServerAdCommand) mediationCommand, bannerConfig, listener);
        } else {
            throw new InvalidConfigurationException(String.format("CommandType <%s> for [FullscreenAd] not supported on [Privito]",
                    commandType));
        }
        return adapter;
    }

    /**
     * Video ads follow the same SHOW_AD and GET_SERVER_AD split, and here too the command's
     * runtime type must match the step.
     */
    public VideoMediationAdapter createVideoAdapter(Activity activity, AdRequestStep commandType, MediationCommand mediationCommand, BannerInfo bannerConfig,
                                                    MediationChain.BannerListener listener) throws InvalidConfigurationException {
        final VideoMediationAdapter adapter;
        if (commandType == AdRequestStep.SHOW_AD) {
            adapter = new VideoAdapter(activity, (ShowAdCommand) mediationCommand, listener);
        } else if (commandType == AdRequestStep.GET_SERVER_AD) {
            adapter = new VideoServerAdapter(activity, (GetServerAdCommand) mediationCommand, bannerConfig, listener);
        } else {
            throw new InvalidConfigurationException(String.format("CommandType <%s> for [VideoAd] not supported on [Privito]",
                    commandType));
        }
        return adapter;
    }

    /**
     * Native adapters also take the renderer that fills the caller's container and the options
     * given to the impression tracker. Both are passed on unchanged on either branch.
     */
    public NativeMediationAdapter createNativeAdapter(Activity activity, AdRequestStep commandType, MediationCommand mediationCommand, BannerInfo bannerConfig, NativeAdRenderer nativeAdRenderer,
                                                      ImpressionTrackerOptions impressionTrackerOptions, MediationChain.BannerListener listener) throws InvalidConfigurationException {
        final NativeMediationAdapter adapter;
        if (commandType == AdRequestStep.SHOW_AD) {
            adapter = new NativeAdAdapter(activity, (ShowAdCommand) mediationCommand, nativeAdRenderer, impressionTrackerOptions, listener);
        } else if (commandType == AdRequestStep.GET_SERVER_AD) {
            adapter = new NativeServerAdapter(activity, (GetServerAdCommand) mediationCommand, bannerConfig, nativeAdRenderer, impressionTrackerOptions, listener);
        } else {
            throw new InvalidConfigurationException(String.format("CommandType <%s> for [NativeAd] not supported on [Privito]",
                    commandType));
        }
        return adapter;
    }

}
