package com.privito.insights;

/**
 * A preferences commit or another write of the SDK failed.
 */
public class StorageException extends Exception {

    public StorageException() {
        super();
    }
}
