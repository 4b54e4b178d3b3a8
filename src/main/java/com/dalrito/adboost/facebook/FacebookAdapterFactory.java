/*
 * Creates a FacebookNetwork for any descriptor starting with the Facebook ads package prefix and
 * returns null otherwise; a null descriptor throws NullPointerException.
 */
package com.dalrito.adboost.facebook;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class FacebookAdapterFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String descriptor) {
        NetworkAdapter result = null;
        if (descriptor.startsWith("com.facebook.ads")) {
            result = new FacebookNetwork();
        }
        return result;
    }
}
