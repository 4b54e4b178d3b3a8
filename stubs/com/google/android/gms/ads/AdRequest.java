// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served): a plain request value.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
