package com.dalrito.adboost;

/**
 * Unified error object to provide error info on ad failures.
 */
public class AdError {

    /**
     * Ad-network identifier related to current error.
     */
    public final AdNet adnet;

    /**
     * Error reason.
     */
    public final ErrorReason reason;

    /**
     * Error code in terms of ad-network; may be {@code null}.
     */
    public final Integer adnetCode;

    /**
     * Details on the error; may be {@code null}.
     */
    public final String message;

    public AdError(final AdNet adnet, final ErrorReason reason, final Integer adnetCode, final String message) {
        this.adnet = adnet;
        this.reason = reason;
        this.adnetCode = adnetCode;
        this.message = message;
    }

    @Override
    public String toString() {
        String result = "" + adnet + ": " + reason;
        String details = "";
        if (adnetCode != null || message != null) {
            details = " (internal data: ";
            if (adnetCode != null) {
                details += adnetCode;
                if (message != null) {
                  details += " - ";
                }
            }
            if (message != null) {
                details += message;
            }
            details += ")";
        }
        return result + details;
    }
}
