/*
 * Holds one SortType chosen at construction; SortType lists date, size, type and name orders.
 */
package android.support.v7;

public class SortHolder {
	
	public enum SortType {
		DATE, SIZE, TYPE, NAME
	};
	
	private SortType sortOrder;
	
	public SortHolder(SortType sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public SortType getSortOrder() {
		return this.sortOrder;
	} 
}
