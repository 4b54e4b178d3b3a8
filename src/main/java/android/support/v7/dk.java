package android.support.v7;

import android.app.Activity;

/**
 * Forwards every call to a dl created in the constructor.
 */
public class dk {

    private dm a = null;

    public dk(Activity activity, ExtendedAdListener listener) {
        a = new dl(activity, listener);
    }

    public boolean a() {
        return a.b();
    }

    public void b() {
        a.a();
    }

    public boolean a(Activity activity) {
        return a.a(activity);
    }

    public void c() {
        a.c();
    }
}
