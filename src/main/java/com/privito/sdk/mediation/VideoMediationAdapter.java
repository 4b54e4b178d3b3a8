/*
 * Marker type for video adapters; it adds nothing to MediationAdapter.
 */
package com.privito.sdk.mediation;

public interface VideoMediationAdapter extends MediationAdapter {
}
