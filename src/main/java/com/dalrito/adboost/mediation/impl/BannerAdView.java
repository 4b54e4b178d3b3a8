/*
 * Mediates a banner across several ad networks: createView builds the view for the network at
 * currentIndex, and that network's adapter reports back through the IAdListener callbacks here. A
 * failure advances currentIndex and posts a ReloadTask to rebuild the view for the next network. A
 * success, or a round in which every network failed, resets the index so the next createView
 * starts again from the top-ranked network. The network list comes from MediationManager, which
 * calls pause once its first configuration arrives so a banner created before then can retry.
 * ensureNotDestroyed reports through the tracker that load creates.
 */
package com.dalrito.adboost.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Banner adapter that loads ads from the configured ad networks in rank order, trying the next
 * network when one fails.
 */
public class BannerAdView extends BannerAdapter implements IAdListener, MediationManager.ConfigListener {
    private AdNet[] networks = new AdNet[0];
    /**
     * Position in networks of the network being tried; 0 also marks the start of a round, which
     * makes createView reload the ranked list.
     */
    private int currentIndex = 0;
    /**
     * Errors from each network tried in the current round, handed to the listener together once
     * every network has failed.
     */
    private ArrayList<AdError> errors = new ArrayList<>();
    private Context context;
    private String placementId;
    private IAdListener listener;
    BannerAdapter mediatedView;
    /**
     * The view last returned by createView; reloadAd does nothing while it is null, and ReloadTask
     * reads its parent and then clears it.
     */
    View container;

    public BannerAdView() {
        // Registering here means pause is called when the first configuration loads; getInstance
        // throws IllegalStateException if the manager hasn't been initialised.
        MediationManager recorder = MediationManager.getInstance();
        recorder.addListener(this);
    }

    @Override
    public AdNet getNetwork() {
        // Reports DYNAMIC, the manager's own network, until a network adapter has been created.
        return this.mediatedView == null
                ? AdNet.DYNAMIC
                : this.mediatedView.getNetwork();
    }

    @Override
    public void load(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // ensureNotDestroyed and ReloadTask report mediation requests and mediation times through
        // this tracker.
        this.tracker = new AdEventReporter(null, AdFormat.BANNER, this.context);
    }

    @Override
    public void setListenerObject(Object listener) {
        if (listener instanceof IAdListener) {
            setListener((IAdListener) listener);
        } else {
            throw new ClassCastException("Can't use " + listener.getClass().getName() + " in mediation AdView. Use IAdListener instead.");
        }
    }

    @Override
    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        this.tracker.reportMediationRequest();

        // The listener is set before ensureNotDestroyed so the adapter's callbacks come back to
        // this mediator instead of going straight to the app listener.
        if (this.mediatedView != null) {
            this.mediatedView.setTimestamp(this.tracker.getMediationTime());
            this.mediatedView.setListener(this);
            this.mediatedView.ensureNotDestroyed();
        }
    }

    @Override
    public View createView() {
        // Index 0 means a new round, so the ranked list is fetched again and any previous adapter
        // is destroyed.
        if (this.currentIndex == 0)
            loadNetworks();

        View v;

        if (this.networks.length == 0) {
            // With no loadable networks a zero-size placeholder is returned; it is kept as
            // container so a later pause can reload into its parent.
            this.container = new View(this.context);
            this.container.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            v = this.container;
        } else {
            mediatedView = NetworkAdapter.getAdapter(this.networks[this.currentIndex]).createBannerAdapter();
            // The adapter is loaded with that network's own banner id for this placement, looked
            // up through the network's NetworkAdapter.
            mediatedView.load(this.context, NetworkAdapter.getAdapter(this.networks[this.currentIndex]).getBannerId(placementId));
            mediatedView.setRequestIndex(this.currentIndex);
            v = mediatedView.createView();
            this.container = v;
        }

        return v;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.mediatedView != null)
            this.mediatedView.destroy();
        MediationManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return this.mediatedView != null && this.mediatedView.onTouch(event);
    }

    @Override
    public void adShown() {
        if (listener != null)
            listener.adShown();
    }

    @Override
    public void adReceived() {
        if (listener != null)
            listener.adReceived();

        // Resetting the index and errors makes the next createView start a fresh round from the
        // highest-ranked network.
        this.currentIndex = 0;
        this.errors.clear();
    }

    @Override
    public void adFailed(AdError[] errors) {
        this.errors.addAll(Arrays.asList(errors));
        int lastIndex = this.currentIndex;

        // Wrapping to 0 means every network in the round has failed: with 3 networks, a failure at
        // index 2 gives (2 + 1) % 3 = 0 and all collected errors go to the listener.
        this.currentIndex = (this.currentIndex + 1) % this.networks.length;
        if (this.currentIndex == 0) {
            AdError[] errorArray = this.errors.toArray(new AdError[0]);
            this.errors.clear();

            if (listener != null)
                listener.adFailed(errorArray);
        } else {
            Log.i("AdBoost", "Load banner ad from " + this.networks[lastIndex] + " failed: " +
                    Arrays.toString(errors) + ". Trying " + this.networks[this.currentIndex] + ".");
            // Otherwise the view is rebuilt on the UI thread for the network at the new index.
            reloadAd();
        }
    }

    @Override
    public void adDismissed() {
        if (listener != null)
            listener.adDismissed();
    }

    @Override
    public void adClicked() {
        if (listener != null)
            listener.adClicked();
    }

    @Override
    public void setTestMode(boolean testMode) {
        if (this.mediatedView != null) {
            this.mediatedView.setTestMode(testMode);
        }
    }

    @Override
    public void pause() {
        // In case we weren't able to create adView
        if (this.networks.length == 0) {
            // Runs when the first configuration arrives; if createView earlier found no networks,
            // the list is reloaded and the placeholder is replaced.
            loadNetworks();
            reloadAd();
        }
    }

    private void loadNetworks() {
        if (this.mediatedView != null) {
            // Detach and destroy the previous network's adapter
            this.mediatedView.setListener(null);
            this.mediatedView.destroy();
            this.mediatedView = null;
        }

        AdNet[] configured = MediationManager.getInstance().getRankedNetworks(AdFormat.BANNER);
        // Null means no configuration has loaded yet and is quietly treated as empty; an empty
        // array means the loaded configuration lists no banner networks, which is warned about.
        if (configured == null) {
            configured = new AdNet[0];
        } else if (configured.length == 0) {
            String message = String.format("No ad configuration received for %s. Please configure at dashboard.example.", "AdView");
            Log.w("AdBoost", message);
            MediationManager.showDebugToast(this.context, message);
        }

        // Keep only the networks that AdView supports
        ArrayList<AdNet> loadable = new ArrayList<>(configured.length);
        for (AdNet network : configured) {
            if (AdView.supports(network))
                loadable.add(network);
        }

        // Networks were configured, but AdView supports none of them.
        if (loadable.isEmpty() && configured.length > 0) {
            Log.e("AdBoost", "AdView: Integration problem. Check the referenced SDKs in your project and the enabled ad networks in your dashboard.");
        }

        this.networks = loadable.toArray(new AdNet[loadable.size()]);
    }

    private void reloadAd() {
        // Reloading needs a view that was already created and a context that is an Activity, since
        // the task goes through runOnUiThread.
        if (this.container != null) {
            ((Activity) this.context).runOnUiThread(new ReloadTask(this));
        }
    }
}
