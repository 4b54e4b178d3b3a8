/*
 * Immutable event carrying one int count set by its only constructor.
 */
package android.support.v7;

public class CheckCountEvent {
	private int count = 0;
	
	public CheckCountEvent(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return this.count;
	}
}
