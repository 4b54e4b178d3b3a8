/*
 * Feeds AdColony callbacks into an AdEventReporter for one zone. An availability change is
 * reported only when it concerns this zone and the ad has become available. A finished attempt
 * counts as a NO_FILL failure when ad.c() holds; otherwise it is a dismissal followed by a
 * video-finished report carrying ad.a().
 */
package com.dalrito.adboost.network.adcolony;

import com.dalrito.adboost.AdError;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.ErrorReason;
import com.dalrito.adboost.mediation.AdEventReporter;
import com.jirbo.adcolony.h;
import com.jirbo.adcolony.i;
import com.jirbo.adcolony.j;

public class AdColonyAdListener implements i, j {

    private AdEventReporter tracker;
    private String zone;

    public AdColonyAdListener(AdEventReporter tracker, String zone) {
        this.tracker = tracker;
        this.zone = zone;
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zkey) {
        // A zone becoming unavailable sends nothing to the tracker.
        if (this.zone.equals(zkey) && available)
            this.tracker.adReceived();
    }

    @Override
    public void onAdColonyAdAttemptFinished(h ad) {
        if (ad.c())
            this.tracker.adFailed(new AdError[]{new AdError(AdNet.AdColony, ErrorReason.NO_FILL, null, null)});
        else {
            this.tracker.adDismissed();
            this.tracker.reportVideoFinished(ad.a(), null, null);
        }
    }

    @Override
    public void onAdColonyAdStarted(h ad) {
        this.tracker.adShown();
    }
}
