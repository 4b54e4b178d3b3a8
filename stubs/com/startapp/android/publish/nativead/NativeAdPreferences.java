// Stand-in for the StartApp SDK's native request preferences (com.startapp.android.publish.nativead).
package com.startapp.android.publish.nativead;

import com.startapp.android.publish.model.AdPreferences;

public class NativeAdPreferences extends AdPreferences {
    int adsNumber = 1;
    boolean autoBitmapDownload;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE150X150;

    public enum NativeAdBitmapSize {
        SIZE72X72, SIZE100X100, SIZE150X150, SIZE340X340
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }

    public NativeAdBitmapSize getImageSize() {
        return imageSize;
    }
}
