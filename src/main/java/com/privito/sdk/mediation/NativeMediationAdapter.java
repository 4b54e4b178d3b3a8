/*
 * Marker type for native ad adapters; it adds no members to MediationAdapter.
 */
package com.privito.sdk.mediation;

public interface NativeMediationAdapter extends MediationAdapter {
}
