/*
 * Holds a Chunk array reference; getChunks returns that same array.
 */
package android.support.v7;

public class ChunkArrayHolder {
	private Chunk[] chunks;
	
	public ChunkArrayHolder(Chunk[] chunks) {
		this.chunks = chunks;
	}
	
	public Chunk[] getChunks() {
		return this.chunks;
	}
}
