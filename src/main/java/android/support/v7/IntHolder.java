/*
 * Holds a single int value fixed at construction, read through getValue.
 */
package android.support.v7;

public class IntHolder {
	private int value;
	
	public IntHolder(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
}
