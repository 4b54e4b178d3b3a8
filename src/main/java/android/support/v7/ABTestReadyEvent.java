/*
 * Immutable event carrying one ready flag, read through isReady.
 */
package android.support.v7;

public class ABTestReadyEvent {
	private boolean ready;
	
	public ABTestReadyEvent(boolean ready) {
		this.ready = ready;
	}
	
	public boolean isReady() {
		return ready;
	}
}
