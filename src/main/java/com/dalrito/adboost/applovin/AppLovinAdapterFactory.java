/*
 * Creates an AppLovinAdapter for any descriptor starting with the AppLovin SDK package prefix and
 * returns null otherwise; a null descriptor throws NullPointerException.
 */
package com.dalrito.adboost.applovin;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class AppLovinAdapterFactory implements AdapterFactory {

    @Override
    public NetworkAdapter createAdapter(String descriptor) {
        NetworkAdapter result = null;
        if (descriptor.startsWith("com.applovin.sdk")) {
            result = new AppLovinAdapter();
        }
        return result;
    }
}
