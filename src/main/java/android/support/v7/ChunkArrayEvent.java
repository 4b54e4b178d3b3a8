/*
 * Event wrapping a Chunk array, keeping the caller's array reference as given.
 */
package android.support.v7;

public class ChunkArrayEvent {
	private Chunk[] chunks;

    public ChunkArrayEvent(Chunk[] chunks) {
		this.chunks = chunks;
	}
	
	public Chunk[] getChunks() {
		return this.chunks;
	}
}
