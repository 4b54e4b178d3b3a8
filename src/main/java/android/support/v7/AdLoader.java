package android.support.v7;

/**
 * InterstitialProvider inherits this method, and AdMobInterstitialProvider uses it to start a load.
 */
public interface AdLoader {
    void load();
}
