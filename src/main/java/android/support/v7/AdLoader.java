package android.support.v7;

/**
 * dm inherits this method, and dl uses it to start a load.
 */
public interface dg {
    void a();
}
