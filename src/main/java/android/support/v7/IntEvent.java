/*
 * Immutable event carrying a single int value set at construction.
 */
package android.support.v7;

public class IntEvent {
	private int value;
	
	public IntEvent(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
}
