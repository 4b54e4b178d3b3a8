package android.support.v7;

/**
 * InterstitialProvider inherits this method, and dl uses it to start a load.
 */
public interface AdLoader {
    void load();
}
