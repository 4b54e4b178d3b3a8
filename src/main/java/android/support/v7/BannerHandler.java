/*
 * Drives one banner through handshake, mediation request, ad loading and server reporting as
 * messages handled on this Handler's looper. Calling load posts a LOAD message, and handleMessage
 * then runs the blocking network calls on the looper thread. The resulting MediationChain is
 * created and started on the UI thread. The MediationListener inner class receives the chain's
 * events: it updates the shared state field, forwards each event to the AdEventCallback on the UI
 * thread, and posts REGISTER_*, NOTIFY_RELEVANT, TIMEOUT and SET_INITIAL messages back here, so
 * reports run on the looper. The config and currentMediation fields are read and written from both
 * the looper thread and the UI thread.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.privito.sdk.banner.AdRequestStep;
import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.BannerState;
import com.privito.sdk.banner.HandshakeStorage;
import com.privito.sdk.banner.MediationChain;
import com.privito.sdk.banner.MediationCommand;
import com.privito.sdk.listeners.AdEventCallback;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.ImpressionTrackerOptions;
import com.privito.sdk.mediation.InvalidConfigurationException;
import com.privito.sdk.mediation.NativeAdRenderer;
import com.privito.sdk.mediation.NetworkTimeout;
import com.privito.sdk.mediation.ResponseStatus;
import com.privito.sdk.network.NetworkUtils;
import com.privito.sdk.network.ServerException;
import com.privito.sdk.user.UserData;
import com.privito.sdk.user.UserDataStorage;
import com.privito.sdk.utils.PrivitoLogger;

import java.io.IOException;
import java.util.List;

/**
 * Handles the loading, mediation and reporting of one banner.
 */
public abstract class BannerHandler extends Handler {
    /**
     * Supplies the Context for network calls and the runOnUiThread used for every callback and
     * chain operation.
     */
    protected final Activity activity;
    /**
     * Passed unchanged to each MediationChain; IntervalBannerHandler passes null here.
     */
    protected final ViewGroup container;
    /**
     * Handed to each new MediationChain; both subclasses shown pass null for this and for
     * trackerOptions.
     */
    protected final NativeAdRenderer renderer;
    protected final ImpressionTrackerOptions trackerOptions;
    /**
     * May be null; every delivery checks for null first and then runs on the UI thread.
     */
    protected final AdEventCallback callback;
    /**
     * Built once in the constructor and shared by every chain this handler creates.
     */
    protected final MediationChain.BannerListener listener;
    /**
     * Written from the looper thread, from listener callbacks and from the caller of load, with no
     * synchronization.
     */
    protected BannerState state;
    /**
     * Holds the last non-null config given to loadBanner; the register methods do nothing while it
     * is still null.
     */
    protected BannerInfo config;
    /**
     * The active chain: replaced after each OK mediation response, advanced on a load failure and
     * set to null on a click. The lifecycle methods below do nothing while it is null.
     */
    protected MediationChain currentMediation;

    protected BannerHandler(Looper looper, Activity activity, ViewGroup container, NativeAdRenderer renderer,
                            ImpressionTrackerOptions trackerOptions, AdEventCallback callback) {
        super(looper);
        this.activity = activity;
        this.container = container;
        this.renderer = renderer;
        this.trackerOptions = trackerOptions;
        this.callback = callback;
        // Runs inside the superclass constructor, before any subclass constructor body. The
        // listeners shown read subclass fields only later, when chain events arrive.
        listener = createListener();
    }

    protected abstract MediationChain.BannerListener createListener();

    /**
     * This and the next four methods forward to the current chain and are no-ops when there is
     * none, for example right after a click.
     */
    public void pause() {
        if (currentMediation != null) {
            currentMediation.onActivityPaused();
        }
    }

    public void resume() {
        if (currentMediation != null) {
            currentMediation.onActivityResumed();
        }
    }

    public void destroy() {
        if (currentMediation != null) {
            currentMediation.onActivityDestroyed();
        }
    }

    public void show() {
        if (currentMediation != null) {
            currentMediation.showAd();
        }
    }

    /**
     * The parameter shadows the container field, so the ad is rendered into the view passed here
     * rather than the one given to the constructor.
     */
    public void attachTo(ViewGroup container) {
        if (currentMediation != null) {
            currentMediation.renderAdView(container);
        }
    }

    public BannerState getState() {
        return state;
    }

    public void setState(BannerState state) {
        this.state = state;
        PrivitoLogger.debug("Banner in " + state.name() + " state");
    }

    /**
     * Covers all eight message codes, including a delayed TIMEOUT that has not yet fired.
     */
    public boolean hasPendingWork() {
        return hasMessages(LOAD) || hasMessages(REGISTER_IMPRESSION) || hasMessages(REGISTER_EXTERNAL) || hasMessages(REGISTER_CLICK) || hasMessages(REGISTER_VIDEO) || hasMessages(SET_INITIAL) || hasMessages(NOTIFY_RELEVANT) || hasMessages(TIMEOUT);
    }

    /**
     * The state changes to LOADING on the caller's thread at once, while the actual load waits in
     * the message queue.
     */
    public void load(BannerInfo bannerInfo) {
        setState(BannerState.LOADING);
        sendMessage(obtainMessage(LOAD, bannerInfo));
    }

    protected Context getContext() {
        return activity;
    }

    /**
     * Runs on the looper thread from a LOAD message. A null config only logs, without changing
     * state or notifying the callback.
     */
    protected void loadBanner(final BannerInfo config) {
        if (config == null) {
            PrivitoLogger.warn("Trying to load banner without configuration");
            return;
        }
        // Stored before the handshake so that later reports, and StandardBannerHandler's
        // auto-refresh, reuse this config.
        this.config = config;
        // A false result covers an expired handshake and the do-not-disturb flag alike; both end
        // in ERROR through notifyFailed, which resets the state to INITIAL.
        boolean handshaked = ensureHandshake(config);
        if (!handshaked) {
            PrivitoLogger.debug("Received not OK response from server");
            notifyFailed(ResponseStatus.ERROR);
            return;
        }
        try {
            final MediationResponse response = NetworkUtils.getInstance().getMediation(getContext(), config);
            PrivitoLogger.warn("Mediation response status is: " + response.getStatus());
            switch (response.getStatus()) {
                case OK:
                    // Server intervals reach the subclass hooks before the chain starts, so
                    // IntervalBannerHandler already knows its delay when onBannerLoaded fires.
                    setDelayInterval(response.getDelayInterval());
                    setRefreshInterval(response.getRefreshInterval());
                    // User data and location are read on the looper thread and captured by the UI
                    // runnable below.
                    final UserData userData = UserDataStorage.getInstance().getUserData();
                    final Location location = DeviceInfo.getLastKnownLocation(activity);
                    // The old chain is invalidated before the new one is assigned, so only the
                    // newest chain stays current. The new chain starts at mediation index 0.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (currentMediation != null) {
                                    currentMediation.invalidateAd();
                                }
                                currentMediation = new MediationChain(0, response.getMediations(),
                                                                      listener, activity, container,
                                                                      renderer, trackerOptions, config, userData,
                                                                      location);
                                currentMediation.loadAd();
                            } catch (InvalidConfigurationException e) {
                                PrivitoLogger.error("Exception in mediation response", e);
                                notifyFailed(ResponseStatus.ERROR);
                            }
                        }
                    });
                    break;
                // Any status other than OK is passed to the callback unchanged.
                default:
                    notifyFailed(response.getStatus());
            }
        } catch (Exception e) {
            PrivitoLogger.error("Exception in mediation response", e);
            notifyFailed(ResponseStatus.ERROR);
        }
    }

    /**
     * Hook that is empty here; IntervalBannerHandler stores the value as its show window in
     * seconds.
     */
    protected void setDelayInterval(int interval) {
    }

    /**
     * Hook that is empty here; StandardBannerHandler turns the seconds into its timer interval.
     */
    protected void setRefreshInterval(int refreshInterval) {
    }

    /**
     * Called from the looper thread and also from the UI runnable in loadBanner. The state resets
     * at once on the calling thread, and the callback fires later on the UI thread.
     */
    protected void notifyFailed(final ResponseStatus status) {
        setState(BannerState.INITIAL);
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailed(status);
                }
            });
        }
    }

    /**
     * Reports an impression with the command's ad network id and token. An ERROR status is turned
     * into an ApiException and caught below, so every failure here is only logged and none reaches
     * handleMessage.
     */
    protected void registerImpression(MediationCommand mediationCommand) throws ApiException {
        if (config == null) {
            return;
        }
        boolean handshaked = ensureHandshake(config);
        if (!handshaked) {
            PrivitoLogger.error("Failed to register impression!",
                               new ServerException("Haven't handshake key for impression"));
            return;
        }
        try {
            PlainResponse response = NetworkUtils.getInstance()
                    .impression(getContext(), config, mediationCommand.getAdNetworkId(),
                                mediationCommand.getMediationToken());
            if (response.getStatus() == ResponseStatus.ERROR) {
                throw new ApiException(
                        "Error response received from server with message: " + response.getMessage());
            }
        } catch (ServerException e) {
            PrivitoLogger.error("Failed to register impression!", e);
        } catch (ApiException e) {
            PrivitoLogger.error("Data Storage exception in impression response", e);
        }
    }

    /**
     * Same flow as registerImpression, but uses the click endpoint and its StatusResponse.
     */
    protected void registerClick(MediationCommand mediationCommand) throws ApiException {
        if (config == null) {
            return;
        }
        boolean handshaked = ensureHandshake(config);
        if (!handshaked) {
            PrivitoLogger.error("Failed to register click!",
                               new ServerException("Havn't handshake key for click"));
            return;
        }
        try {
            StatusResponse response = NetworkUtils.getInstance()
                    .click(getContext(), config, mediationCommand.getAdNetworkId(),
                           mediationCommand.getMediationToken());
            if (response.getStatus() == ResponseStatus.ERROR) {
                throw new ApiException(
                        "Error response received from server with message: " + response.getMessage());
            }
        } catch (ServerException e) {
            PrivitoLogger.error("Failed to register click!", e);
        } catch (ApiException e) {
            PrivitoLogger.error("Data Storage exception in click response", e);
        }
    }

    /**
     * adapterStatus is the AdapterStatus ordinal that the listener put in arg1; for example,
     * onBannerLoaded sends AdapterStatus.OK.ordinal(), which parse turns back into OK.
     */
    protected void registerExternalReport(MediationCommand mediationCommand, int adapterStatus) throws ApiException {
        if (config == null) {
            return;
        }
        boolean handshaked = ensureHandshake(config);
        if (!handshaked) {
            PrivitoLogger.error("Failed to register external report!",
                               new ServerException("Haven't handshake key for external report"));
            return;
        }
        AdapterStatus status = AdapterStatus.parse(adapterStatus);
        try {
            MessageResponse response = NetworkUtils.getInstance()
                    .externalReport(getContext(), config, mediationCommand.getAdNetworkId(),
                                    mediationCommand.getMediationToken(), status);
            if (response.getStatus() == ResponseStatus.ERROR) {
                throw new ApiException(
                        "Error response received from server with message: " + response.getMessage());
            }
        } catch (ServerException e) {
            PrivitoLogger.error("Failed to register external report!", e);
        } catch (ApiException e) {
            PrivitoLogger.error("Data Storage exception in external report response", e);
        }
    }

    /**
     * Same flow as registerImpression, but uses the video report endpoint.
     */
    protected void registerVideoReport(MediationCommand mediationCommand) throws ApiException {
        if (config == null) {
            return;
        }
        boolean handshaked = ensureHandshake(config);
        if (!handshaked) {
            PrivitoLogger.error("Failed to register video report!",
                               new ServerException("Haven't handshake key for external report."));
            return;
        }
        try {
            ParsedResult response = NetworkUtils.getInstance()
                    .videoReport(getContext(), config, mediationCommand.getAdNetworkId(),
                                 mediationCommand.getMediationToken());
            if (response.getStatus() == ResponseStatus.ERROR) {
                throw new ApiException(
                        "Error response received from server with message: " + response.getMessage());
            }
        } catch (ServerException e) {
            PrivitoLogger.error("Failed to register video report!", e);
        } catch (ApiException e) {
            PrivitoLogger.error("Data Storage exception in video report response", e);
        }
    }

    /**
     * Sends one request to a callback URL that came from onBannerShow or onBannerClicked. The
     * response is ignored, and an IOException is only logged.
     */
    private void sendCallback(String callbackUrl) {
        HttpClient2 httpClient = new HttpClient2();
        try {
            httpClient.execute(new HttpRequest.Builder().setUrl(callbackUrl).build());
        } catch (IOException e) {
            PrivitoLogger.error("Failed to send callback", e);
        }
    }

    /**
     * Runs when the TIMEOUT scheduled in onStartLoad fires before the load succeeds or fails. The
     * UI runnable reads currentMediation again because it may have been replaced or cleared since
     * the check above.
     */
    private void handleTimeout() {
        if (currentMediation != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MediationChain mediation = currentMediation;
                    if (mediation != null) {
                        mediation.interruptLoadAd();
                    }
                }
            });
        }
    }

    // Renews an expired handshake; the placement is usable only with a valid handshake and no do-not-disturb flag.
    protected boolean ensureHandshake(BannerInfo config) {
        String placementId = config.getAdPlaceId();
        HandshakeStorage storage = HandshakeStorage.getInstance();
        // The server is asked only when the stored handshake has expired; a non-OK reply returns
        // false at once.
        if (storage.isHandshakeExpired(placementId)) {
            try {
                EndpointResponse handshakeResponse = NetworkUtils.getInstance().getHandshake(getContext(), config);
                if (handshakeResponse.getStatus() != ResponseStatus.OK) {
                    return false;
                }
            } catch (ServerException | ApiException e) {
                PrivitoLogger.error("Failed to load handshake");
                PrivitoLogger.error(e.getMessage(), e);
                setState(BannerState.INITIAL);
            }
        }
        // The result comes from reading storage again, so it depends on whether the handshake
        // request refreshed the stored entry.
        return !storage.isHandshakeExpired(placementId) && !storage.isDoNotDisturb(placementId);
    }

    /**
     * Message codes. obj carries a BannerInfo for LOAD, a URL string for NOTIFY_RELEVANT and a
     * MediationCommand for the REGISTER_* codes; only REGISTER_EXTERNAL uses arg1, for the status
     * ordinal.
     */
    protected static final int
            LOAD = 1,
            REGISTER_IMPRESSION = 2,
            REGISTER_CLICK = 3,
            REGISTER_EXTERNAL = 4,
            REGISTER_VIDEO = 5,
            SET_INITIAL = 6,
            NOTIFY_RELEVANT = 7,
            TIMEOUT = 8;

    @Override
    public void handleMessage(Message msg) {
        PrivitoLogger.debug("ThreadHandler[" + getLooper().getThread().getId() + "] handle: " + msg.toString() +
                                   ", when: " + msg.getWhen());
        try {
            switch (msg.what) {
                case REGISTER_EXTERNAL:
                    registerExternalReport((MediationCommand) msg.obj, msg.arg1);
                    // Only an OK report moves the state to LOADED; a failed adapter keeps the
                    // state its listener callback set.
                    if (msg.arg1 == AdapterStatus.OK.ordinal()) {
                        setState(BannerState.LOADED);
                    }
                    break;
                case LOAD:
                    loadBanner((BannerInfo) msg.obj);
                    break;
                case REGISTER_IMPRESSION:
                    // The state is set after the report is attempted, whatever its outcome; the
                    // same applies to REGISTER_CLICK below.
                    registerImpression((MediationCommand) msg.obj);
                    setState(BannerState.IMPRESSION);
                    break;
                case REGISTER_VIDEO:
                    registerVideoReport((MediationCommand) msg.obj);
                    break;
                case REGISTER_CLICK:
                    registerClick((MediationCommand) msg.obj);
                    setState(BannerState.CLICK);
                    break;
                case NOTIFY_RELEVANT:
                    sendCallback((String) msg.obj);
                    break;
                case TIMEOUT:
                    handleTimeout();
                    break;
                // Posted by onBannerClose, so the reset comes after any reports that were already
                // queued. Codes not listed here are ignored.
                case SET_INITIAL:
                    setState(BannerState.INITIAL);
                    break;
            }
        } catch (ApiException exception) {
            PrivitoLogger.error("Server locked your session by do not disturb attribute");
        }

    }

    /**
     * Base listener for chain events. Each event updates the handler's state, tells the callback
     * on the UI thread and queues the matching server report on the handler.
     */
    public abstract class MediationListener implements MediationChain.BannerListener {

        protected MediationListener() {
        }

        @Override
        public void onStartLoad(MediationCommand mediationCommand, NetworkTimeout networkTimeout) {
            PrivitoLogger.info(String.format("Ad from [%s] network is start load", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            // Arms a per-network timeout; for example, delayMillis 5000 runs handleTimeout after 5
            // s unless onBannerLoaded or onFailedToLoad removes it first.
            BannerHandler.this.sendMessageDelayed(BannerHandler.this.obtainMessage(TIMEOUT), networkTimeout.delayMillis);
        }

        @Override
        public void onBannerLoaded(MediationCommand mediationCommand) {
            PrivitoLogger.info(String.format("Ad from [%s] network is loaded", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            // Cancels the pending TIMEOUT so that a finished load is not interrupted.
            BannerHandler.this.removeMessages(TIMEOUT);
            BannerHandler.this.setState(BannerState.LOADED);
            if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdLoaded();
                    }
                });
            }
            // Only steps of type GET_CLIENT_AD report an adapter status back to the server; the OK
            // ordinal travels in arg1.
            if (mediationCommand.getType() == AdRequestStep.GET_CLIENT_AD) {
                BannerHandler.this.sendMessage(BannerHandler.this
                                                       .obtainMessage(REGISTER_EXTERNAL, AdapterStatus.OK.ordinal(), 0,
                                                                      mediationCommand));
            }
        }

        @Override
        public void onFailedToLoad(MediationCommand mediationCommand, AdapterStatus status) {
            PrivitoLogger.info(String.format("Ad from [%s] network is failed to load", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With status: " + status + ", with token: " + mediationCommand.getMediationToken());
            BannerHandler.this.removeMessages(TIMEOUT);
            // The failed adapter's own status is reported, but the callback only ever receives
            // ERROR.
            BannerHandler.this.setState(BannerState.INITIAL);
            if (mediationCommand.getType() == AdRequestStep.GET_CLIENT_AD) {
                BannerHandler.this.sendMessage(BannerHandler.this
                                                       .obtainMessage(REGISTER_EXTERNAL, status.ordinal(), 0,
                                                                      mediationCommand));
            }
            // If the chain has another step, the UI thread invalidates the current one and loads
            // next(). Otherwise the callback receives ERROR, and the state stays INITIAL.
            if (BannerHandler.this.currentMediation != null && BannerHandler.this.currentMediation.hasNext()) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BannerHandler.this.currentMediation.invalidateAd();
                            BannerHandler.this.currentMediation = BannerHandler.this.currentMediation.next();
                            BannerHandler.this.currentMediation.loadAd();
                        } catch (InvalidConfigurationException e) {
                            PrivitoLogger.error("Exception in mediation response", e);
                            if (BannerHandler.this.callback != null) {
                                BannerHandler.this.callback.onAdFailed(ResponseStatus.ERROR);
                            }
                        }
                    }
                });
            } else if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdFailed(ResponseStatus.ERROR);
                    }
                });
            }
        }

        @Override
        public void onBannerShow(MediationCommand mediationCommand, List<String> callbacks) {
            PrivitoLogger.info(String.format("Ad from [%s] network is shown", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            // IMPRESSION is set here at once and again in handleMessage once the report has run.
            BannerHandler.this.setState(BannerState.IMPRESSION);
            if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdOpened();
                    }
                });
            }
            // The impression report is queued before the callback URLs, so it is handled first.
            BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(REGISTER_IMPRESSION, mediationCommand));
            for (String callback : callbacks) {
                BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(NOTIFY_RELEVANT, callback));
            }
        }

        @Override
        public final void onBannerClicked(MediationCommand mediationCommand, List<String> callbacks) {
            PrivitoLogger.info(String.format("Ad from [%s] network is clicked", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            // Clearing the chain makes pause, resume, show and attachTo no-ops until the next
            // successful load.
            BannerHandler.this.currentMediation = null;
            if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdClicked();
                    }
                });
            }
            BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(REGISTER_CLICK, mediationCommand));
            for (String callback : callbacks) {
                BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(NOTIFY_RELEVANT, callback));
            }
        }

        @Override
        public final void onBannerClose(MediationCommand mediationCommand) {
            PrivitoLogger.info(String.format("Ad from [%s] network is closed", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdClosed();
                    }
                });
            }
            // Goes through the queue so that the INITIAL state follows any reports already
            // pending, such as a REGISTER_CLICK that sets CLICK.
            BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(SET_INITIAL));
        }

        @Override
        public final void onVideoComplete(MediationCommand mediationCommand) {
            PrivitoLogger.info(String.format("Ad video from [%s] network is completed", mediationCommand.getAdNetworkId()));
            PrivitoLogger.debug("With token: " + mediationCommand.getMediationToken());
            // The state is reset at once; the queued REGISTER_VIDEO does not change it.
            BannerHandler.this.setState(BannerState.INITIAL);
            if (BannerHandler.this.callback != null) {
                BannerHandler.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BannerHandler.this.callback.onAdCompleted();
                    }
                });
            }
            BannerHandler.this.sendMessage(BannerHandler.this.obtainMessage(REGISTER_VIDEO, mediationCommand));
        }
    }
}
