/*
 * Holds a Boolean that stays null unless same-package code assigns the field.
 */
package android.support.v7;

public class NullableBooleanHolder {
	Boolean value;
	
	public Boolean getValue() {
		return value;
	}
}
