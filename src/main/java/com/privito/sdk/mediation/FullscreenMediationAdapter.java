/*
 * Marker type for fullscreen adapters, adding nothing to MediationAdapter.
 */
package com.privito.sdk.mediation;

public interface FullscreenMediationAdapter extends MediationAdapter {

}
