/*
 * A task whose run may fail with a checked StorageException.
 */
package com.privito.insights;

public interface ThrowingTask {
    void run() throws StorageException;
}
