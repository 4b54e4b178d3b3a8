package android.support.v7;

/**
 * Has no fields or methods; only its type distinguishes it.
 */
public class TagManagerInitializationDone {
    // do nothing
}
