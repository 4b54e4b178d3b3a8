/*
 * Runnable that BannerAdView posts to the UI thread after a network fails. It takes the parent
 * AdView of the current container, clears the container, detaches and destroys the old adapter,
 * and hands the parent to attachView. Whatever adapter is then present is wired back to the banner
 * with a fresh mediation time.
 */
package com.dalrito.adboost.mediation.impl;

import com.dalrito.adboost.AdView;

class ReloadTask implements Runnable {
    final BannerAdView owner;

    ReloadTask(BannerAdView adView) {
        this.owner = adView;
    }

    @Override
    public void run() {
        AdView parent = (AdView) this.owner.container.getParent();
        this.owner.container = null;
        if (owner.mediatedView != null) {
            owner.mediatedView.setListener(null);
            owner.mediatedView.destroy();
        }
        // Attach a new view for the next network to the same parent
        owner.attachView(parent);
        if (owner.mediatedView != null) {
            owner.mediatedView.setListener(owner);
            owner.mediatedView.setTimestamp(this.owner.tracker.getMediationTime());
            owner.mediatedView.ensureNotDestroyed();
        }
    }
}
