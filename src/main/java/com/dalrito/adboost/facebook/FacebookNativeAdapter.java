/*
 * Loads batches of Facebook native ads through a NativeAdsManager. setAdCount creates the manager
 * from the context, app key and count, and must run before ensureNotDestroyed, which registers
 * test devices, starts a tracked request and triggers the load on the main thread. The manager's
 * callbacks return here: loaded ads are wrapped and added with their index, and errors or an empty
 * result are reported as failures.
 */
package com.dalrito.adboost.facebook;

import android.os.Handler;
import android.os.Looper;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.a.AdSettings2;
import com.dalrito.adboost.a.AdSettingsHolder;
import com.dalrito.adboost.mediation.NetworkAdapter2;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class FacebookNativeAdapter extends NetworkAdapter2 implements NativeAdsManager.Listener {

    /**
     * Package-visible so FacebookLoadAdsTask can start the load. It is replaced each time
     * setAdCount runs.
     */
    NativeAdsManager adsManager;

    @Override
    public void setAdCount(int adCount) {
        super.setAdCount(adCount);
        adsManager = new NativeAdsManager(this.context, appKey, adCount);
        adsManager.setListener(this);
    }

    @Override
    public AdNet getNetwork() {
        return AdNet.Facebook;
    }

    @Override
    public void setListener(IAdListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public void ensureNotDestroyed() {
        super.ensureNotDestroyed();
        FacebookNetwork.getMockFailNetworks(context);
        AdSettings2 settings = AdSettingsHolder.getSettings();
        tracker.startRequest(settings);
        fetchAds();
    }

    @Override
    public void onAdError(com.facebook.ads.AdError facebookError) {
        com.dalrito.adboost.AdError error = new com.dalrito.adboost.AdError(AdNet.Facebook, FacebookNetwork.toErrorReason(facebookError),
                facebookError.getErrorCode(), facebookError.getErrorMessage());
        tracker.adFailed(new com.dalrito.adboost.AdError[]{error});
    }

    @Override
    public void onAdsLoaded() {
        // The unique count sets how many ads are drawn with nextNativeAd. A count of 3 gives
        // positions 0, 1 and 2, while 0 reports NO_FILL with no code and no message.
        int count = adsManager.getUniqueNativeAdCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                NativeAd ad = adsManager.nextNativeAd();
                addNativeAd(new FacebookNativeAd(ad, tracker, i));
            }
            tracker.adReceived();
        } else {
            tracker.adFailed(new com.dalrito.adboost.AdError[]{new com.dalrito.adboost.AdError(AdNet.Facebook, ErrorReason.NO_FILL, null, null)});
        }
    }

    private void fetchAds() {
        // A thread without a looper gets null from myLooper, so it also takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adsManager.loadAds();
        } else {
            // force it onto the main thread
            new Handler(Looper.getMainLooper()).post(new FacebookLoadAdsTask(this));
        }
    }
}
