// Stand-in for the StartApp SDK's native ad details (com.startapp.android.publish.nativead): a plain text ad.
package com.startapp.android.publish.nativead;

import android.content.Context;

public class NativeAdDetails {
    private final int index;
    int impressions;
    int clicks;

    NativeAdDetails(int index) {
        this.index = index;
    }

    public void sendClick(Context context) {
        clicks++;
    }

    public void sendImpression(Context context) {
        impressions++;
    }

    public String getTitle() {
        return "StartApp ad " + (index + 1);
    }

    public String getDescription() {
        return "An ad from the StartApp stand-in.";
    }

    public String getImageUrl() {
        return null;
    }

    public Float getRating() {
        return null;
    }
}
