/*
 * Gives back a new FlurryAdapter for any class name that starts with the Flurry ads package and
 * null for every other name.
 */
package com.dalrito.adboost.flurry;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class FlurryAdapterFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        // A null className throws here.
        if (className.startsWith("com.flurry.android.ads"))
            return new FlurryAdapter();

        return null;
    }
}
