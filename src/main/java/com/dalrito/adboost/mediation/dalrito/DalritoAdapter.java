package com.dalrito.adboost.mediation.dalrito;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

/**
 * Registers Dalrito, the in-house network, when its SDK (com.privito.sdk) is in the app.
 */
public class DalritoAdapter implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        return className.startsWith("com.privito.sdk") ? new DalritoNetwork() : null;
    }
}
