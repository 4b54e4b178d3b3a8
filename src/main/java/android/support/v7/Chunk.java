/*
 * Value holder for a chunk: an id, a type, an index and, optionally, a values array and an indexes
 * array. Only the five-argument constructor sets the arrays; the three-argument one leaves them
 * null.
 */
package android.support.v7;

public class Chunk {
	private long id = 0;
	private int type = 0;
	private long[] values = null;
	private int index = -1;
	private int[] indexes = null;
	
	public Chunk(long id, int type, int index) {
		this.id = id;
		this.type = type;
		this.index = index;
	}
	
	public Chunk(long id, int type, long[] values, int index, int[] indexes) {
		this.id = id;
		this.type = type;
		this.values = values;
		this.index = index;
		this.indexes = indexes;
	}
	
	public long getId() {
		return this.id;
	}
	
	public int getType() {
		return this.type;
	}
	
	public long[] getValues() {
		return this.values;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * Passes only for type 9050 with at least one value, so a chunk built by the three-argument
	 * constructor always fails.
	 */
	public boolean isValidType() {
		return this.type == 9050 && this.values != null && this.values.length > 0;
	}
}
