/*
 * Supplies a new InMobiNetwork for any provider class name starting with "com.inmobi" and null for
 * every other name.
 */
package com.dalrito.adboost.inmobi;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class InMobiAdapterFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String providerClass) {
        return (providerClass.startsWith("com.inmobi")) ? new InMobiNetwork() : null;
    }
}
