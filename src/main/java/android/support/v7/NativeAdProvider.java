/*
 * Supplies a native ad's text, icon and star rating, and binds or releases its view; NativeAd
 * delegates each call here.
 */
package android.support.v7;

import android.view.ViewGroup;

public interface NativeAdProvider {

    String getAdvertiser();

    String getHeadline();

    String getBody();

    String getIcon();

    String getSocialContext();

    String getCallToAction();

    Float getStarRating();

    void registerView(ViewGroup nativeAdView);

    void unregisterView();

    void destroy();

}
