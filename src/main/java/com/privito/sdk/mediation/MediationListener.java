/*
 * Callback contract for an ad's lifecycle: load start with a timeout, loaded or failed, shown,
 * clicked, closed and video completed; show and click also have overloads taking URL lists.
 */
package com.privito.sdk.mediation;

import java.util.List;

public interface MediationListener {

    void onStartLoad(final NetworkTimeout timeout);

    void onBannerLoaded();

    void onFailedToLoad(final AdapterStatus adapterStatus);

    void onBannerShow(final List<String> impressionUrls);

    void onBannerShow();

    void onBannerClicked(final List<String> clickUrls);

    void onBannerClicked();

    void onBannerClose();

    void onVideoComplete();
}
