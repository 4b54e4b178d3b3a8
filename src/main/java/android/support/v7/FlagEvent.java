/*
 * Immutable event carrying one boolean value set at construction.
 */
package android.support.v7;

public class FlagEvent {
	private boolean value = false;
	
	public FlagEvent(boolean value) {
		this.value = value;
	}
	
	public boolean getValue() {
		return this.value;
	}
}
