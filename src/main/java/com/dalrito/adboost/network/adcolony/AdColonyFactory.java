/*
 * Returns a new AdColonySdk when the class name starts with "com.jirbo.adcolony", such as
 * "com.jirbo.adcolony.AdColony", and null for any other name.
 */
package com.dalrito.adboost.network.adcolony;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class AdColonyFactory implements AdapterFactory {

    @Override
    public NetworkAdapter createAdapter(String className) {
        return className.startsWith("com.jirbo.adcolony") ? new AdColonySdk() : null;
    }
}
