/*
 * Turns a class name into a StartApp network adapter: names starting with com.startapp get a new
 * StartAppAdapter, and all others get null.
 */
package com.dalrito.adboost.startapp;

import com.dalrito.adboost.mediation.AdapterFactory;
import com.dalrito.adboost.mediation.NetworkAdapter;

public class StartAppAdFactory implements AdapterFactory {
    @Override
    public NetworkAdapter createAdapter(String className) {
        if (className.startsWith("com.startapp"))
            return new StartAppAdapter();
        return null;
    }
}
