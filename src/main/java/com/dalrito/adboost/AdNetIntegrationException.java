package com.dalrito.adboost;

/**
 * Thrown when dependent ad-network has integration issues.
 */
public class AdNetIntegrationException extends AdBoostException {

    public AdNetIntegrationException() {
        super();
    }

    public AdNetIntegrationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdNetIntegrationException(String message) {
        super(message);
    }

    public AdNetIntegrationException(Throwable cause) {
        super(cause);
    }
}
