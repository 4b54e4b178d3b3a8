/*
 * Immutable event with a list position and a highlight flag; the one-argument constructor sets
 * highlight to false.
 */
package android.support.v7;

public class PositionEvent {
	private int position;
	private boolean highlight;
	
	public PositionEvent(int position, boolean highlight) {
		this.position = position;
		this.highlight = highlight;
	}
	
	public PositionEvent(int position) {
		this.position = position;
		this.highlight = false;
	}
	
	public int getPosition() {
		return this.position;
	}
	
	public boolean isHighlight() {
		return this.highlight;
	}
}
