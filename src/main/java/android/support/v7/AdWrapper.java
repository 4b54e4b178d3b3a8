/*
 * Holds one NativeAd and hands it back unchanged through getAd.
 */
package android.support.v7;

public class AdWrapper {
    NativeAd ad;

    public AdWrapper(NativeAd ad) {
        this.ad = ad;
    }

    public NativeAd getAd() {
        return ad;
    }


}
