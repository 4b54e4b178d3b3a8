/*
 * Callbacks for an ad failing to load, being shown, and being dismissed.
 */
package android.support.v7;

public interface AdListener2 {

    void onAdFailedToLoad(Exception error);
    void onAdShown(String id);
    void onAdDismissed();

}
