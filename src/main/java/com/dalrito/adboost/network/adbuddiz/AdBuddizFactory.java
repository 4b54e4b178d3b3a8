/*
 * Picks the AdBuddiz adapter by class-name prefix: a name such as
 * "com.purplebrain.adbuddiz.sdk.AdBuddiz" yields a new AdBuddizSdk, and any other name yields
 * null.
 */
package com.dalrito.adboost.network.adbuddiz;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class AdBuddizFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        return className.startsWith("com.purplebrain.adbuddiz") ? new AdBuddizSdk() : null;
    }
}
