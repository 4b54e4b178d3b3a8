/*
 * Adds a load-success callback to the failure, shown and dismissed callbacks.
 */
package android.support.v7;

public interface ExtendedAdListener extends AdListener2 {

    void onAdLoaded();

}
