/*
 * Turns a class name into a MoPub network adapter: names starting with com.mopub get a new
 * MoPubAdNet, and any other name gets null.
 */
package com.dalrito.adboost.mopub;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class MoPubAdFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        if (className.startsWith("com.mopub"))
            return new MoPubAdNet();
        return null;
    }
}
