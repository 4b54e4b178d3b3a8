package android.support.v7;

import android.app.Activity;

/**
 * show(Activity) shows, isLoaded() reports loaded, destroy() releases, and the inherited load() loads.
 */
public interface InterstitialProvider extends AdLoader {
    boolean show(Activity activity);
    boolean isLoaded();
    void destroy();
}
