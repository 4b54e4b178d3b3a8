/*
 * Class with no fields or methods; instances differ only by type and identity.
 */
package android.support.v7;

public class LockState {
}
