package com.privito.insights;

/**
 * Stopped by the worker once it has nothing left to do or after an error.
 */
public interface Stoppable {
    void onStop();
}
