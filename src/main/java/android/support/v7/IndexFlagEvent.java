/*
 * Immutable event pairing an int index with a boolean flag, both fixed at construction.
 */
package android.support.v7;

public class IndexFlagEvent {
	private int index;
	private boolean flag;
	
	public IndexFlagEvent(int index, boolean flag) {
		this.index = index;
		this.flag = flag;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public boolean isFlag() {
		return this.flag;
	}
}
