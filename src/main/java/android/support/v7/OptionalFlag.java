/*
 * Holds a boxed Boolean with no constructor or setter, so it stays null unless same-package code
 * assigns it.
 */
package android.support.v7;

public class OptionalFlag {
    Boolean flag;

    public Boolean getFlag() {
        return flag;
    }
}
