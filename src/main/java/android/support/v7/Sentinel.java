package android.support.v7;

/**
 * Carries no state; instances differ only by their type.
 */
public class Sentinel {
    // do nothing.
}
