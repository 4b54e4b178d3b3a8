/*
 * Turns a mediation command into a MediationAdapter. A static block loads the ad network
 * MediationConfig classes named in adapterClassNames by reflection, indexes each under every name
 * it reports, and then installs one default MediationAdapterFactory. create() sends GET_CLIENT_AD
 * commands to the config registered under the command's network id and every other step to that
 * factory; in both branches the banner type selects the build method. The maps are static, so
 * whatever add() registers is used by every later create() call.
 */
package com.privito.sdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v7.MediationAdapterFactory;
import android.view.ViewGroup;

import com.privito.sdk.banner.AdRequestStep;
import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.ClientAdRequest;
import com.privito.sdk.banner.MediationChain.BannerListener;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.consts.BannerType;
import com.privito.sdk.user.UserDataInterface;
import com.privito.sdk.utils.PrivitoLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Public class to collect all third party and internal ad network SDK implementations of mediation adapters.
 */
@SuppressWarnings("WeakerAccess")
public class MediationAdapterRegistry {

    /**
     * The static block loads only the classes it can find and instantiate, and skips the rest.
     */
    private final static List<String> adapterClassNames = Collections.unmodifiableList(Arrays.asList(
        "com.privito.sdk.mediation.adcolony.AdColonyMediation",
        "com.privito.sdk.mediation.admob.AdMobMediation",
        "com.privito.sdk.mediation.applovin.ApplovinMediation",
        "com.privito.sdk.mediation.applifier.ApplifierMediation",
        "com.privito.sdk.mediation.chartboost.ChartboostMediation",
        "com.privito.sdk.mediation.facebook.FacebookMediation",
        "com.privito.sdk.mediation.mopub.MopubMediation",
        "com.privito.sdk.mediation.nativex.NativeXMediation",
        "com.privito.sdk.mediation.vungle.VungleMediation")
    );
    /**
     * Keyed by each name a config returns from names(); a later config reporting the same name
     * replaces the earlier one.
     */
    private final static Map<String, MediationConfig> configsByName = new HashMap<>(8);
    /**
     * Holds exactly one factory after static initialization, because add(MediationAdapterFactory)
     * clears the list before adding; create() reads only element 0.
     */
    private final static List<MediationAdapterFactory> commandAdapterConfigs = new ArrayList<>(1);

    static {
        for (final String className : adapterClassNames) {
            // Any exception, such as ClassNotFoundException for an absent class or
            // ClassCastException for a class that isn't a MediationConfig, drops that one class,
            // and loading continues with the next.
            try {
                final MediationConfig mediationConfig = instantiateConfig(className);
                MediationAdapterRegistry.add(mediationConfig);
            } catch (final Exception ignored) {
                // no-op
            }
        }
        commandAdapterConfigs.add(new MediationAdapterFactory());
    }

    private MediationAdapterRegistry() {
    }

    public static void add(final MediationConfig config) {
        // A config listing two names, say "a" and "b", becomes reachable under both keys.
        for (String name : config.names()) {
            configsByName.put(name, config);
        }
    }

    public static void add(final MediationAdapterFactory config) {
        // Replaces rather than appends, so the newest factory handles every step that isn't
        // GET_CLIENT_AD.
        commandAdapterConfigs.clear();
        commandAdapterConfigs.add(config);
    }

    public static MediationAdapter create(final Activity activity,
                                          final MediationCommand mediationCommand,
                                          final NativeAdRenderer nativeAdRenderer,
                                          final ImpressionTrackerOptions impressionTrackerOptions,
                                          final BannerInfo bannerConfig,
                                          final UserDataInterface userData,
                                          final Location location,
                                          final ViewGroup viewGroup,
                                          final BannerListener mediationListener) throws InvalidConfigurationException {
        // commandType is passed unchanged to the factory's create methods.
        final AdRequestStep commandType = mediationCommand.getType();
        final BannerType bannerType = bannerConfig.getBannerType();

        // GET_CLIENT_AD is the only step routed to network configs; the cast requires commands of
        // that type to be ClientAdRequest instances.
        if (mediationCommand.getType() == AdRequestStep.GET_CLIENT_AD) {
            final ClientAdRequest getClientAdCommand = (ClientAdRequest)mediationCommand;
            // An id with no registered config gives null here, which skips straight to the
            // exception at the end.
            final MediationConfig mediationConfig = configsByName.get(getClientAdCommand.getAdNetworkId());
            final AdRequestData adRequestData = new AdRequestData.Builder()
                    .setUserProfile(new AdRequestData.UserProfile.Builder()
                            .setBirthday(userData.getBirthday())
                            .setGender(userData.getGender())
                            .setInterests(userData.getInterests())
                    )
                    .setBannerSize(bannerConfig.getBannerSize())
                    .setLocation(location)
                    .setServerParameters(getClientAdCommand.getAdNetworkSettings())
                    .build();
            // A missing banner size makes build() return null above, so this check also catches
            // that case.
            if (mediationConfig != null && adRequestData != null) {
                final MediationLogger mediationLogger = createLogger();
                final MediationListener listener = createListener(mediationCommand, mediationListener);
                // STANDARD needs a parent view, and NATIVE needs a renderer and tracker options;
                // when these are missing, or the type matches no branch, control falls through to
                // the exception.
                if (bannerType == BannerType.STANDARD && viewGroup != null) {
                    return mediationConfig.buildStandardAdAdapter(activity, viewGroup, adRequestData, listener, mediationLogger);
                } else if (bannerType == BannerType.FULLSCREEN) {
                    return mediationConfig.buildFullscreenAdAdapter(activity, adRequestData, listener, mediationLogger);
                } else if (bannerType == BannerType.VIDEO) {
                    return mediationConfig.buildVideoAdAdapter(activity, adRequestData, listener, mediationLogger);
                } else if (bannerType == BannerType.NATIVE && nativeAdRenderer != null && impressionTrackerOptions != null) {
                    // Only the native builder gets the network id, taken from the command.
                    return mediationConfig.buildNativeAdAdapter(activity, getClientAdCommand.getAdNetworkId(), adRequestData,
                            nativeAdRenderer, impressionTrackerOptions, listener, mediationLogger);
                }
            }
        } else {
            // Every other step, such as GET_SERVER_AD or SHOW_AD, goes to the installed factory,
            // which receives the command itself rather than an AdRequestData.
            final MediationAdapterFactory mediationConfig = commandAdapterConfigs.get(0);
            // This is null only if add(MediationAdapterFactory) was given null, and that case ends
            // in the exception below.
            if (mediationConfig != null) {
                if (bannerType == BannerType.STANDARD && viewGroup != null) {
                    return mediationConfig.createStandardAdapter(activity, viewGroup, commandType, mediationCommand, bannerConfig, mediationListener);
                } else if (bannerType == BannerType.FULLSCREEN) {
                    return mediationConfig.createFullscreenAdapter(activity, commandType, mediationCommand, bannerConfig, mediationListener);
                } else if (bannerType == BannerType.VIDEO) {
                    return mediationConfig.createVideoAdapter(activity, commandType, mediationCommand, bannerConfig, mediationListener);
                } else if (bannerType == BannerType.NATIVE && nativeAdRenderer != null && impressionTrackerOptions != null) {
                    return mediationConfig.createNativeAdapter(activity, commandType, mediationCommand, bannerConfig, nativeAdRenderer, impressionTrackerOptions, mediationListener);
                }
            }
        }

        // Reached whenever no branch above returned an adapter; MediationChain's constructor
        // passes it on to its own caller.
        throw new InvalidConfigurationException("Can't create external banner controller");
    }

    public static Set<String> getAvailableAdapters(final Context context) {
        final Set<String> availableNames = new HashSet<>(configsByName.size());
        // A config indexed under two names is visited twice, but the set keeps each name once.
        for (final MediationConfig mediationConfig : configsByName.values()) {
            if (mediationConfig != null) {
                // available() gets the application context rather than the caller's context, and
                // each available config adds all of its names.
                if (mediationConfig.available(context.getApplicationContext())) {
                    availableNames.addAll(mediationConfig.names());
                }
            }
        }
        return Collections.unmodifiableSet(availableNames);
    }

    /**
     * Adapts an adapter's MediationListener calls to the chain's BannerListener, attaching the
     * command so the listener knows which step reported. The no-argument click and show variants
     * pass an empty URL list, so those two never hand the listener null.
     */
    private static MediationListener createListener(final MediationCommand mediationCommand,
                                                    final BannerListener mediationListener) {
        return new MediationListener() {
            @Override
            public void onStartLoad(final NetworkTimeout networkTimeout) {
                mediationListener.onStartLoad(mediationCommand, networkTimeout);
            }

            @Override
            public void onBannerLoaded() {
                mediationListener.onBannerLoaded(mediationCommand);
            }

            @Override
            public void onFailedToLoad(final AdapterStatus adapterStatus) {
                mediationListener.onFailedToLoad(mediationCommand, adapterStatus);
            }

            @Override
            public void onVideoComplete() {
                mediationListener.onVideoComplete(mediationCommand);
            }

            @Override
            public void onBannerClicked() {
                mediationListener.onBannerClicked(mediationCommand, Collections.<String>emptyList());
            }

            @Override
            public void onBannerClicked(final List<String> callbackUrls) {
                mediationListener.onBannerClicked(mediationCommand, callbackUrls);
            }

            @Override
            public void onBannerShow() {
                mediationListener.onBannerShow(mediationCommand, Collections.<String>emptyList());
            }

            @Override
            public void onBannerShow(final List<String> callbackUrls) {
                mediationListener.onBannerShow(mediationCommand, callbackUrls);
            }

            @Override
            public void onBannerClose() {
                mediationListener.onBannerClose(mediationCommand);
            }
        };
    }

    /**
     * Forwards every call to PrivitoLogger, so adapters follow the SDK's debug mode.
     */
    private static MediationLogger createLogger() {
        return new MediationLogger() {
            @Override
            public void error(final String message, final Exception exception) {
                PrivitoLogger.error(message, exception);
            }

            @Override
            public void error(final String message) {
                PrivitoLogger.error(message);
            }

            @Override
            public void warn(final String message) {
                PrivitoLogger.warn(message);
            }

            @Override
            public void debug(final String message) {
                PrivitoLogger.debug(message);
            }

            @Override
            public void debug(final String message, final Exception exception) {
                PrivitoLogger.debug(message, exception);
            }

            @Override
            public void info(final String message) {
                PrivitoLogger.info(message);
            }

            @Override
            public boolean isDebugMode() {
                return PrivitoLogger.isDebugMode();
            }
        };
    }

    private static MediationConfig instantiateConfig(final String className) throws Exception {
        // asSubclass throws ClassCastException if the class doesn't implement MediationConfig, and
        // the static block catches it.
        final Class<? extends MediationConfig> mediationClass = Class.forName(className).asSubclass(MediationConfig.class);
        final Constructor<?> mediationConstructor = mediationClass.getDeclaredConstructor();
        // Lets configs keep a private no-argument constructor.
        mediationConstructor.setAccessible(true);
        return (MediationConfig)mediationConstructor.newInstance();
    }
}
