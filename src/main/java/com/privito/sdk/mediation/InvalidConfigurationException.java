/*
 * Checked exception raised when no adapter can be built for a mediation step, for example a bad
 * command index or an unsupported banner type.
 */
package com.privito.sdk.mediation;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InvalidConfigurationException(Throwable throwable) {
        super(throwable);
    }

    public InvalidConfigurationException(String detailMessage) {
        super(detailMessage);
    }
}
