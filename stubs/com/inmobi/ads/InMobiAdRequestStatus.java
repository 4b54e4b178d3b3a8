// Stand-in for the InMobi SDK's request status (com.inmobi.ads).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final StatusCode code;

    public InMobiAdRequestStatus(StatusCode code) {
        this.code = code;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    public String getMessage() {
        return code.name();
    }

    public enum StatusCode {
        AD_ACTIVE, REQUEST_INVALID, EARLY_REFRESH_REQUEST, REQUEST_PENDING, NETWORK_UNREACHABLE,
        REQUEST_TIMED_OUT, INTERNAL_ERROR, SERVER_ERROR, NO_FILL
    }
}
