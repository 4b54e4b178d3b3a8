/*
 * Bridges AppLovin SDK callbacks for loading, display, clicks and video playback to an
 * AdEventReporter, and hands each received ad to an AdReadyListener so its owner can queue the ad.
 * Before a received, displayed, clicked or video-ended event is reported, reportSubType tells the
 * reporter whether the ad is a video or a full-page ad. Click de-duplication and video timing live
 * in two per-instance fields, so they span every ad this instance handles.
 */
package com.dalrito.adboost.applovin;

import android.os.SystemClock;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.Interstitial;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinAdEventListener implements AppLovinAdClickListener, AppLovinAdDisplayListener,
        AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener {

    /**
     * Callback that receives each ad the SDK loads successfully.
     */
    public interface AdReadyListener {
        public void onAdReady(AppLovinAd ad);
    }

    // id of the last clicked ad, so that repeated click callbacks for one ad count once
    private long lastClickedAdId = -1;

    /**
     * Holds uptimeMillis from the last videoPlaybackBegan, and stays -1 until the first playback
     * starts.
     */
    private long videoStartTime = -1;

    private AdEventReporter tracker;

    private final AdReadyListener readyListener;

    public AppLovinAdEventListener(AdReadyListener readyListener, AdEventReporter tracker) {
        this.tracker = tracker;
        this.readyListener = readyListener;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The subtype is set before the received report, so that report carries the right type.
        reportSubType(appLovinAd);
        readyListener.onAdReady(appLovinAd);
        tracker.adReceived();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // AppLovinAdapter.toAdError maps the SDK code, and the result is wrapped in a one-element
        // array.
        tracker.adFailed(new AdError[]{AppLovinAdapter.toAdError(errorCode)});
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        reportSubType(appLovinAd);
        tracker.adShown();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        tracker.adDismissed();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // A click is reported only when the ad id differs from the last clicked one. Two clicks on
        // ad 42 count once, but clicks on 42, 43 and then 42 again count three times.
        if (lastClickedAdId != appLovinAd.getAdIdNumber()) {
            reportSubType(appLovinAd);
            lastClickedAdId = appLovinAd.getAdIdNumber();
            tracker.adClicked();
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        videoStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // uptimeMillis does not jump when the wall clock changes. A start at 10000 and an end at
        // 25500 give 15500 ms.
        long time = SystemClock.uptimeMillis() - videoStartTime;
        reportSubType(appLovinAd);
        tracker.reportVideoFinished(fullyWatched, time, percentViewed);
    }

    /**
     * VIDEO or FULL_PAGE are the only subtypes reported from this listener.
     */
    private void reportSubType(AppLovinAd ad) {
        if (ad.isVideoAd()) {
            tracker.setSubType(Interstitial.SubType.VIDEO);
        } else {
            tracker.setSubType(Interstitial.SubType.FULL_PAGE);
        }
    }

}
