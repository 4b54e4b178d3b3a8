package android.support.v7;

import android.app.Activity;

/**
 * a(Activity) shows, b() reports loaded, c() releases, and the inherited a() loads.
 */
public interface dm extends dg {
    boolean a(Activity activity);
    boolean b();
    void c();
}
