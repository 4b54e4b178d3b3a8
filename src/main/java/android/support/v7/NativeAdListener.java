/*
 * Adds nothing to AdListener2; implementers receive the same three ad callbacks.
 */
package android.support.v7;

public interface NativeAdListener extends AdListener2 {



}
