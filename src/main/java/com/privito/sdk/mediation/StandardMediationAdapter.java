/*
 * Marker type for standard adapters; it adds nothing to MediationAdapter.
 */
package com.privito.sdk.mediation;

public interface StandardMediationAdapter extends MediationAdapter {
}
