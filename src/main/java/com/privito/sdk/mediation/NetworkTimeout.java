/*
 * Two load timeouts in milliseconds: 15 seconds for standard ads and 30 seconds for video.
 */
package com.privito.sdk.mediation;

public enum NetworkTimeout {
    STANDARD(15000), VIDEO(30000);
    public final int delayMillis;

    NetworkTimeout(final int delayMillis) {
        this.delayMillis = delayMillis;
    }
}
