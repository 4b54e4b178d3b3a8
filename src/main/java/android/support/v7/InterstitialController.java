package android.support.v7;

import android.app.Activity;

/**
 * Forwards every call to an AdMobInterstitialProvider created in the constructor.
 */
public class InterstitialController {

    private InterstitialProvider provider = null;

    public InterstitialController(Activity activity, ExtendedAdListener listener) {
        provider = new AdMobInterstitialProvider(activity, listener);
    }

    public boolean isLoaded() {
        return provider.isLoaded();
    }

    public void load() {
        provider.load();
    }

    public boolean show(Activity activity) {
        return provider.show(activity);
    }

    public void destroy() {
        provider.destroy();
    }
}
