package com.privito.insights.store;

/**
 * Holder of the SDK's hidden strings. Nothing is decoded: the bytes are returned as given.
 */
public class Vault {

    public static byte[] decrypt(byte[] data) {
        return data;
    }
}
