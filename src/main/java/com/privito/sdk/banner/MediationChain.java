/*
 * Walks an ordered list of mediation commands one position at a time, and each position owns the
 * adapter built for its command. The constructor resolves the command at its index and asks
 * MediationAdapterRegistry for an adapter right away, so construction fails with
 * InvalidConfigurationException when no adapter fits. next() builds a fresh chain at index + 1
 * that shares the same list, listener and context, and hasNext() tells whether that call will
 * succeed. The load, show and lifecycle methods forward straight to the current adapter.
 */
package com.privito.sdk.banner;

import android.app.Activity;
import android.location.Location;
import android.view.ViewGroup;

import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.MediationAdapter;
import com.privito.sdk.mediation.MediationAdapterRegistry;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NetworkTimeout;
import com.privito.sdk.user.UserDataInterface;

import java.util.List;

public class MediationChain {
    /**
     * Zero-based position of this chain's command in mediationCommands.
     */
    private final int index;
    private final List<MediationCommand> mediationCommands;
    private final BannerListener listener;
    private final Activity activity;
    private final ViewGroup viewGroup;
    private final NativeAdRenderer nativeAdRenderer;
    private final ImpressionTrackerOptions impressionTrackerOptions;
    private final BannerInfo bannerConfig;
    private final UserDataInterface userData;
    private final Location location;
    /**
     * Built once in the constructor for the command at index; every forwarding method below calls
     * it.
     */
    private final MediationAdapter adapter;

    public MediationChain(final int index,
                          final List<MediationCommand> mediationCommands,
                          final BannerListener listener,
                          final Activity activity,
                          final ViewGroup viewGroup,
                          final NativeAdRenderer nativeAdRenderer,
                          final ImpressionTrackerOptions impressionTrackerOptions,
                          final BannerInfo bannerConfig,
                          final UserDataInterface userData,
                          final Location location) throws InvalidConfigurationException {
        this.index = index;
        this.mediationCommands = mediationCommands;
        this.listener = listener;
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.nativeAdRenderer = nativeAdRenderer;
        this.impressionTrackerOptions = impressionTrackerOptions;
        this.bannerConfig = bannerConfig;
        this.userData = userData;
        this.location = location;
        // Resolving the command first means a bad index or a null entry fails before the registry
        // is consulted.
        MediationCommand mediationCommand = findCommand(mediationCommands, index);
        this.adapter = MediationAdapterRegistry.create(activity,
                                                       mediationCommand,
                                                       nativeAdRenderer,
                                                       impressionTrackerOptions,
                                                       bannerConfig,
                                                       userData,
                                                       location,
                                                       viewGroup,
                                                       listener);
    }

    private static MediationCommand findCommand(final List<MediationCommand> mediationCommands, final int index) throws InvalidConfigurationException {
        // With 3 commands, index 3 is out of bounds and throws, with the message naming index 3
        // and total 3.
        if (index >= mediationCommands.size()) {
            throw new InvalidConfigurationException("Command index [" + index + "] out of bounds, total [" + mediationCommands.size() + "]");
        }
        MediationCommand newMediationCommand = mediationCommands.get(index);
        // A null slot in the list is rejected here rather than passed to the registry, which reads
        // the command's type.
        if (newMediationCommand == null) {
            throw new InvalidConfigurationException("Empty command at [" + index + "], total [" + mediationCommands.size() + "]");
        }
        return newMediationCommand;
    }

    /**
     * Each call builds a new chain with a new adapter, and this instance and its adapter are
     * untouched. Call hasNext() first, because stepping past the last command throws.
     */
    public MediationChain next() throws InvalidConfigurationException {
        return new MediationChain(index + 1,
                                  mediationCommands,
                                  listener,
                                  activity,
                                  viewGroup,
                                  nativeAdRenderer,
                                  impressionTrackerOptions,
                                  bannerConfig,
                                  userData,
                                  location);
    }

    public boolean hasNext() {
        // With 3 commands, index 1 gives 2 < 3, which is true; index 2 gives 3 < 3, which is
        // false, so index 2 is the last position.
        return (index + 1) < mediationCommands.size();
    }

    public void loadAd() {
        adapter.loadAd();
    }

    public void showAd() {
        adapter.showAd();
    }

    public void invalidateAd() {
        adapter.invalidateAd();
    }

    public void interruptLoadAd() {
        // The status passed to the adapter is always ERROR, whatever caused the interruption.
        adapter.interruptLoadAd(AdapterStatus.ERROR);
    }

    public void onActivityResumed() {
        adapter.onActivityResumed();
    }

    public void onActivityPaused() {
        adapter.onActivityPaused();
    }

    public void onActivityDestroyed() {
        adapter.onActivityDestroyed();
    }

    public void renderAdView(final ViewGroup viewGroup) {
        adapter.renderAdView(viewGroup);
    }

    /**
     * Receives the adapter events for a chain, each tagged with the command whose adapter raised
     * it, so one listener can serve every position of the chain.
     */
    public interface BannerListener {
        void onBannerLoaded(MediationCommand mediationCommand);

        void onFailedToLoad(MediationCommand mediationCommand, AdapterStatus adapterStatus);

        void onStartLoad(MediationCommand mediationCommand, NetworkTimeout networkTimeout);

        void onBannerShow(MediationCommand mediationCommand, List<String> callbackUrls);

        void onBannerClose(MediationCommand mediationCommand);

        void onBannerClicked(MediationCommand mediationCommand, List<String> callbackUrls);

        void onVideoComplete(MediationCommand mediationCommand);
    }
}
