package android.support.v7;

/**
 * Abstract with no members; it only provides a common type.
 */
public abstract class AbstractBase {
    // do nothing.
}
