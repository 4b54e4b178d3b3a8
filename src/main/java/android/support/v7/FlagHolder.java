/*
 * Holds one boolean fixed at construction and read through getValue.
 */
package android.support.v7;

public class FlagHolder {
	private boolean value = false;
	
	public FlagHolder(boolean value) {
		this.value = value;
	}
	
	public boolean getValue() {
		return this.value;
	}
}
