/*
 * Result wrapper for a Chunk array, keeping the caller's reference as is.
 */
package android.support.v7;

public class ChunkArrayResult {
	private Chunk[] chunks;
	
	public ChunkArrayResult(Chunk[] chunks) {
		this.chunks = chunks;
	}
	
	public Chunk[] getChunks() {
		return this.chunks;
	}
}
