package android.support.v7;

/**
 * Byte stream with offset reads and sequential writes.
 * NOTE: All operations except isOpen can throw an exception in case an error occurred
 */
public interface ByteStream {
	/** 
	 * Position the offset in the file poffset where to read the data to pdata 
	 */
	public int read(byte[] pdata, long poffset, int pdataLen) throws StreamException;
	/** 
	 * Write data to output writer
	 */
	public void write(byte[] pdata, int pdataLen) throws StreamException;
	/**
	 * Flush the pending write data to the output stream
	 */
	public void flush() throws StreamException;
	/** 
	 * Get length of stream
	 */
	public int getLength() throws StreamException;
	/** 
	 * True if stream is open, false otherwise
	 */
	public boolean isOpen();
	/** 
	 * Close the stream
	 */
	public void close() throws StreamException;
}
