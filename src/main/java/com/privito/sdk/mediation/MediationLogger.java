/*
 * Logging contract with a debug-mode flag and debug, info, warn and error levels, where some
 * levels can also take an exception.
 */
package com.privito.sdk.mediation;

public interface MediationLogger {

    boolean isDebugMode();

    void debug(final String msg);

    void debug(final String msg, final Exception e);

    void info(final String msg);

    void warn(final String msg);

    void error(final String msg);

    void error(String msg, Exception e);
}
