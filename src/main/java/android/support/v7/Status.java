package android.support.v7;

/**
 * The value a StatusHolder carries. Nothing in the tree names its values.
 */
public enum Status {
}
