package android.support.v7;

import android.app.Activity;

/**
 * Forwards every call to an AdMobInterstitialProvider created in the constructor.
 */
public class dk {

    private InterstitialProvider a = null;

    public dk(Activity activity, ExtendedAdListener listener) {
        a = new AdMobInterstitialProvider(activity, listener);
    }

    public boolean a() {
        return a.isLoaded();
    }

    public void b() {
        a.load();
    }

    public boolean a(Activity activity) {
        return a.show(activity);
    }

    public void c() {
        a.destroy();
    }
}
