/*
 * Turns a class name into a network adapter; loadAdapters treats null as no match.
 */
package com.dalrito.adboost.mediation;

public interface AdapterFactory {
    NetworkAdapter createAdapter(String className);
}
