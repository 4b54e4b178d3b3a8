// Stand-in for the StartApp SDK's ad (com.startapp.android.publish).
package com.startapp.android.publish;

public class Ad {
    protected AdDisplayListener.NotDisplayedReason notDisplayedReason;
    protected String errorMessage;

    public AdDisplayListener.NotDisplayedReason getNotDisplayedReason() {
        return notDisplayedReason;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
