/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package android.support.v7;

public abstract class AbstractPlaceholder {
}
